package cz.solrero.dokserv.client.util;

import cz.solrero.dokserv.bo.Adresar;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.IUserObject;
import cz.solrero.tools.SPConfigure;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Ikony uzlu ze slozky ikon (nastaveni "dokserv.icons.dir"), podslozky podle velikosti
 * ("16x16", "48x48"). Uzel bez vlastni ikony ma vychozi: slozka "folder.png", dokument
 * "&lt;typ dokumentu&gt;.png", neni-li takova, "dokument.png".
 */
public final class IconUtil {

    private static final String FOLDER = "folder";
    private static final String DOKUMENT = "dokument";
    private static final String SABLONA = "sablona";

    /** nactene ikony podle cesty souboru */
    private static final Map ikony = new HashMap();

    private IconUtil() {
    }

    /**
     * Ikona uzivatelskeho objektu uzlu (vzdy ImageIcon).
     *
     * @param size "16x16" nebo "48x48"
     */
    public static Icon getIcon(IUserObject uo, String size) {
        if (uo instanceof Dokument) {
            return icon(uo.getIcon(), ((Dokument) uo).getTypDokumentu(), size);
        }
        return icon(uo instanceof Adresar ? uo.getIcon() : null, FOLDER, size);
    }

    /**
     * Ikona uzlu stromu sablon: vlastni, jinak sablona (list) nebo slozka.
     */
    public static Icon getIcon(String iconName, String size, boolean leaf) {
        return icon(iconName, leaf ? SABLONA : FOLDER, size);
    }

    /**
     * Popisek s ikonou 48x48.
     */
    public static JLabel getIconLabel48(IUserObject uo) {
        return new JLabel(getIcon(uo, "48x48"));
    }

    /**
     * Ikona 16x16 dokumentu: vlastni, jinak podle typu dokumentu.
     */
    public static ImageIcon imageFileIconSmall(String iconName, String dokType) {
        return icon(iconName, dokType, "16x16");
    }

    /**
     * Ikona se jmenem iconName, neni-li, vychozi ikona typu, jinak dokument.
     */
    private static ImageIcon icon(String iconName, String typ, String size) {
        File dir = new File(SPConfigure.getConfig().get("dokserv.icons.dir"), size);
        File file = null;
        if (iconName != null && iconName.length() > 0) {
            file = new File(dir, iconName);
        }
        if ((file == null || !file.isFile()) && typ != null) {
            file = new File(dir, typ.toLowerCase() + ".png");
        }
        if (file == null || !file.isFile()) {
            file = new File(dir, DOKUMENT + ".png");
        }
        synchronized (ikony) {
            ImageIcon icon = (ImageIcon) ikony.get(file.getPath());
            if (icon == null) {
                icon = new ImageIcon(file.getPath());
                ikony.put(file.getPath(), icon);
            }
            return icon;
        }
    }
}
