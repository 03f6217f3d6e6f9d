package Wizard;

/**
 * Classe responsável por constantes do assistente.
 */
public interface JIWizardConstantes {

    /**
     * Fields of an interface are implicitly public, static and final.
     */
    String titulo = "PrileRen v0.03";

}
