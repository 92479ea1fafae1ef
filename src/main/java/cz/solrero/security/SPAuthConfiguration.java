package cz.solrero.security;

import javax.security.auth.login.Configuration;

/**
 * Předek konfigurací přihlašování (JAAS) aplikací. Potomka vytváří JDK reflexí podle bezpečnostní
 * vlastnosti "login.configuration.provider", proto musí mít veřejný konstruktor bez parametrů.
 */
public abstract class SPAuthConfiguration extends Configuration {

  public SPAuthConfiguration() {
  }
}
