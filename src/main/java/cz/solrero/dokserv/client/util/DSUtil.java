package cz.solrero.dokserv.client.util;

import cz.solrero.dokserv.client.DSConfig;
import cz.solrero.dokserv.util.RandomUtil;

import java.io.File;

/**
 * Docasne soubory klienta v podadresari tmp mistniho uloziste (DSConfig.getDocServPath()).
 */
public final class DSUtil {

    private DSUtil() {
    }

    /**
     * Novy soubor s jedinecnym jmenem (soubor sam se nevytvari).
     */
    public static File getTemplateFile() {
        return getTemplateFile(RandomUtil.randomString(), "tmp");
    }

    /**
     * Soubor daneho jmena a pripony, napr. soubor streamu podle jeho id.
     */
    public static File getTemplateFile(String id, String suffix) {
        File dir = new File(DSConfig.getDocServPath(), "tmp");
        dir.mkdirs();
        return new File(dir, id + "." + suffix);
    }
}
