package cz.solrero.settings;

/**
 * Posluchac tlacitek panelu nastaveni ({@link SettingsPane}).
 */
public interface SettingsPaneListener {

  /** OK: panely jsou ulozeny, dialog se ma zavrit. */
  public void settingsOk();

  /** Pouzit: panely jsou ulozeny. */
  public void settingsApply();

  /** Storno: nic se neuklada. */
  public void settingsCancel();
}
