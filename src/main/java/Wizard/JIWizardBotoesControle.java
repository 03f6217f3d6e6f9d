/*
 * Callbacks for the wizard's back, forward and cancel buttons.
 */
package Wizard;

public interface JIWizardBotoesControle
{
    
    public int callAnterior();
    
    public int callProximo();
    
    public int callCancelar();
    
} //Fim de JIWizardBotoesControle ( )
