/*
 * Shows a node's signatures in a SignatureTemplate under the caption "Podpisy". The read-only flag
 * goes to the template, and apply is empty, so this tab saves nothing itself.
 */
package cz.solrero.dokserv.client.properties;

import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.properties.signature.SignatureTemplate;
import cz.solrero.settings.AbstractOptionPanel;

import java.awt.BorderLayout;

public class SignaturePropertiesPane extends AbstractOptionPanel {
    public SignaturePropertiesPane(Uzel node, boolean readOnly) {
        SignatureTemplate signatureTemplate = new SignatureTemplate(readOnly);
        signatureTemplate.init(node);
        setLayout(new BorderLayout());
        setCaption("Podpisy");
        add(signatureTemplate, BorderLayout.CENTER);
    }

    @Override
    public void apply() {
    }
}
