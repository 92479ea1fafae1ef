package cz.solrero.dokserv.client.security;

import cz.solrero.security.SPAuthConfiguration;

import java.util.HashMap;

/**
 * This is a specialised Configuration
 *
 * The Configuration specifies which LoginModules should be used for login(Subject) authentication, and in which order the
 * LoginModules should be invoked.
 *
 */
public class DokServAuthConfiguration extends SPAuthConfiguration {

  /**
   * Make this Configuration object as javax.security.auth.login.Configuration.
   */
  public static void useInsteadOfDefault() {

    java.security.Security.setProperty("login.configuration.provider",
                                       "cz.solrero.dokserv.client.security.DokServAuthConfiguration");

  }


  HashMap optionsMap = null;

  /**
   * Refresh and reload the Configuration. When this method is called, mutable Configurations reload their contents, if
   * any. This method is useful in cases when when Configuration parameters, such as URLs or file names, have changed.
   * This method does nothing when called on non-mutable Configurations. See Information on Mutability and Refreshing for
   * more information.
   *
   */
  public void refresh() {
  }

  /**
   * Retrieve the AppConfigurationEntries which specify how LoginModulesshould be used to authenticate the user.
   *
   * @param String applicationName
   * @return AppConfigurationEntry[] configuration entries
   */
  public javax.security.auth.login.AppConfigurationEntry[] getAppConfigurationEntry(String
      applicationName) {
    if (optionsMap == null) {
      optionsMap = new HashMap();
      optionsMap.put("debug", "true");
    }

    return new
        javax.security.auth.login.AppConfigurationEntry[] {
        new javax.security.auth.login.AppConfigurationEntry(
            "cz.solrero.dokserv.client.security.SOAPLoginModule",
            javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,

            optionsMap)};
  }
}
