package cz.solrero.dokserv.client.security;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Wrapp√©r pro zaheslov√°n√≠ hesel
 */
public class Password {
  /**
   * Zaheslov√°n√≠  textu
   * @param password heslo k zaheslov√°n√≠
   * @return zaheslovan√© heslo
   */

public static java.lang.String hash( java.lang.String password ) {
    String hash = UnixCrypt.crypt(password, "9z") ;
    hash = UnixCrypt.crypt( hash.substring(2,hash.length()) , "9z" );
    return hash.substring(2, hash.length() );
  }
}
