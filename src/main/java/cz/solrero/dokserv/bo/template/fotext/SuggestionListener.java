package cz.solrero.dokserv.bo.template.fotext;

/**
 * Posluchač změn připomínek (anotací) dokumentu FODocument.
 */
public interface SuggestionListener extends java.util.EventListener {

    /**
     * připomínka dokumentu byla přidána, odebrána nebo změněna
     *
     * @param event událost změny
     */
    public void suggestionChanged(SuggestionEvent event);
}
