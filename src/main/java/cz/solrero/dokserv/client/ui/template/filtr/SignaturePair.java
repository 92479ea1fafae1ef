package cz.solrero.dokserv.client.ui.template.filtr;

import java.io.File;

/**
 * Podpis dokumentu: soubor s obrázkem podpisu a jméno podepsaného.
 */
public class SignaturePair {

    /** obrázek podpisu */
    private File image;

    /** jméno podepsaného (G001_JMEN) */
    private String name;

    public SignaturePair() {
    }

    public File getImage() {
        return image;
    }

    public void setImage(File image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
