package cz.solrero.dokserv.client.security;

/**
 * Klasicka unixova funkce crypt(3): 25x DES nuloveho bloku, klicem je prvnich osm znaku hesla
 * (7 bitu kazdeho znaku), dva znaky soli meni expanzi E. Vysledek ma 13 znaku: sul a 11 znaku
 * z abecedy [./0-9A-Za-z].
 */
public final class UnixCrypt {

    private static final int[] IP = {
        58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
        62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
        57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
        61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7};

    private static final int[] FP = {
        40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
        38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29,
        36, 4, 44, 12, 52, 20, 60, 28, 35, 3, 43, 11, 51, 19, 59, 27,
        34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25};

    private static final int[] PC1 = {
        57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18,
        10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36,
        63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22,
        14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4};

    private static final int[] PC2 = {
        14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10,
        23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2,
        41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48,
        44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32};

    private static final int[] SHIFTS = {1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1};

    private static final int[] E = {
        32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9,
        8, 9, 10, 11, 12, 13, 12, 13, 14, 15, 16, 17,
        16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25,
        24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1};

    private static final int[] P = {
        16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
        2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25};

    private static final int[][] S = {
        {14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7,
         0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
         4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0,
         15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13},
        {15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10,
         3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
         0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15,
         13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9},
        {10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8,
         13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
         13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7,
         1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12},
        {7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15,
         13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
         10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4,
         3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14},
        {2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9,
         14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
         4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14,
         11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3},
        {12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11,
         10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
         9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6,
         4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13},
        {4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1,
         13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
         1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2,
         6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12},
        {13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7,
         1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
         7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8,
         2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11}};

    private UnixCrypt() {
    }

    /**
     * @param original heslo
     * @param salt sul (dva znaky z [./0-9A-Za-z])
     * @return 13 znaku: sul a zasifrovane heslo
     */
    public static String crypt(String original, String salt) {
        // sul prehodi dvojice vystupu expanze E
        int[] e = (int[]) E.clone();
        char[] sul = new char[2];
        for (int i = 0; i < 2; i++) {
            sul[i] = i < salt.length() ? salt.charAt(i) : 'A';
            int c = hodnota(sul[i]);
            for (int j = 0; j < 6; j++) {
                if (((c >> j) & 1) != 0) {
                    int t = e[6 * i + j];
                    e[6 * i + j] = e[6 * i + j + 24];
                    e[6 * i + j + 24] = t;
                }
            }
        }

        // klic: 7 bitu kazdeho z prvnich osmi znaku, paritni bit 0
        int[] klic = new int[64];
        for (int i = 0; i < 8 && i < original.length(); i++) {
            int c = original.charAt(i);
            for (int j = 0; j < 7; j++) {
                klic[8 * i + j] = (c >> (6 - j)) & 1;
            }
        }
        int[][] podklice = podklice(klic);

        int[] blok = new int[64];
        for (int i = 0; i < 25; i++) {
            blok = des(blok, podklice, e);
        }

        StringBuffer sb = new StringBuffer().append(sul);
        for (int i = 0; i < 11; i++) {
            int c = 0;
            for (int j = 0; j < 6; j++) {
                int bit = 6 * i + j;
                c = (c << 1) | (bit < 64 ? blok[bit] : 0);
            }
            sb.append(znak(c));
        }
        return sb.toString();
    }

    /** hodnota znaku soli (0 az 63) */
    private static int hodnota(char c) {
        if (c >= 'a') return c - 'a' + 38;
        if (c >= 'A') return c - 'A' + 12;
        if (c >= '0') return c - '0' + 2;
        return c - '.';
    }

    /** znak pro hodnotu 0 az 63 */
    private static char znak(int c) {
        if (c >= 38) return (char) ('a' + c - 38);
        if (c >= 12) return (char) ('A' + c - 12);
        if (c >= 2) return (char) ('0' + c - 2);
        return (char) ('.' + c);
    }

    private static int[] permutace(int[] vstup, int[] tabulka) {
        int[] vystup = new int[tabulka.length];
        for (int i = 0; i < tabulka.length; i++) {
            vystup[i] = vstup[tabulka[i] - 1];
        }
        return vystup;
    }

    /** 16 podklicu po 48 bitech */
    private static int[][] podklice(int[] klic) {
        int[] cd = permutace(klic, PC1);
        int[][] k = new int[16][];
        for (int r = 0; r < 16; r++) {
            for (int s = 0; s < SHIFTS[r]; s++) {
                int c0 = cd[0];
                int d0 = cd[28];
                System.arraycopy(cd, 1, cd, 0, 27);
                System.arraycopy(cd, 29, cd, 28, 27);
                cd[27] = c0;
                cd[55] = d0;
            }
            k[r] = permutace(cd, PC2);
        }
        return k;
    }

    /** sifrovani jednoho bloku DES s expanzi e */
    private static int[] des(int[] vstup, int[][] podklice, int[] e) {
        int[] lr = permutace(vstup, IP);
        int[] l = new int[32];
        int[] r = new int[32];
        System.arraycopy(lr, 0, l, 0, 32);
        System.arraycopy(lr, 32, r, 0, 32);
        for (int kolo = 0; kolo < 16; kolo++) {
            int[] x = permutace(r, e);
            int[] f = new int[32];
            for (int b = 0; b < 8; b++) {
                int o = 6 * b;
                int radek = ((x[o] ^ podklice[kolo][o]) << 1) | (x[o + 5] ^ podklice[kolo][o + 5]);
                int sloupec = 0;
                for (int j = 1; j < 5; j++) {
                    sloupec = (sloupec << 1) | (x[o + j] ^ podklice[kolo][o + j]);
                }
                int v = S[b][radek * 16 + sloupec];
                for (int j = 0; j < 4; j++) {
                    f[4 * b + j] = (v >> (3 - j)) & 1;
                }
            }
            f = permutace(f, P);
            int[] novyR = new int[32];
            for (int i = 0; i < 32; i++) {
                novyR[i] = l[i] ^ f[i];
            }
            l = r;
            r = novyR;
        }
        int[] rl = new int[64];
        System.arraycopy(r, 0, rl, 0, 32);
        System.arraycopy(l, 0, rl, 32, 32);
        return permutace(rl, FP);
    }
}
