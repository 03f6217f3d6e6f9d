/*
 * Wizard step that collects the origin and destination serial numbers and the security key, checks
 * them, then opens the next step. The constructor fills the JPWizardChave panel from the values
 * held in CtrlWizard.id, so values accepted earlier reappear when the step is reopened. proximo
 * validates according to the mode, copies accepted values back into CtrlWizard.id, then opens
 * JFWizardOpcoes for action 1 or JFWizardRelacaoTabelas otherwise. In mode 3 that next step stays
 * hidden and is advanced by code. anterior returns to JFWizardOdbc at the same screen bounds.
 */
package Wizard;

import dominio.globais.CtrlChaves;
import dominio.globais.CtrlPrileRen;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;

/**
 * Interface de input das chaves
 */
public class JFWizardChave extends JFWizardBase {

    public JFWizardChave() {
        initComponents();

        jPanelCentral = new JPWizardChave();

        // The base constructor has already built the button adapter, so the JPWizard buttons call
        // this class's anterior and proximo.
        jPWizard1.setBotoesControle(getBotoesControle());
        jPWizard1.setPainelCentral(jPanelCentral);

        jPWizard1.setMensagemPrincipal("Chave de segurança");
        jPWizard1.setMensagemAuxiliar("Informe os números de série e a chave");

        jPanelCentral.setNumeroSerieOrigem(CtrlWizard.id.getNumeroSerieOrigem());
        jPanelCentral.setNumeroSerieDestino(CtrlWizard.id.getNumeroSerieDestino());
        jPanelCentral.setChave(CtrlWizard.id.getChave());

    }

    private void initComponents() {

        jPWizard1 = new JPWizard();

        // As in the base, closing does nothing by itself: the base windowClosing listener runs
        // cancelar, which disposes the frame only when the user confirms.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).
                add(jPWizard1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).
                add(jPWizard1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        pack();
    }

    private void formWindowOpened(WindowEvent evt) {
    }

    /**
     * Trims the three panel values, keeps them in this frame's fields and asks CtrlChaves, over
     * the wizard's connection, whether they are valid for the current action. Surrounding spaces
     * are therefore dropped before the check, e.g. " 123 " is checked as "123".
     */
    private boolean verificaChave() {

        CtrlChaves lctrlChaves = new CtrlChaves();
        lctrlChaves.setConexao(CtrlWizard.id.getConexao());
        setNumeroSerieOrigem(jPanelCentral.getNumeroSerieOrigem().trim());
        setNumeroSerieDestino(jPanelCentral.getNumeroSerieDestino().trim());
        setChave(jPanelCentral.getChave().trim());

        lctrlChaves.setNumeroSerieOrigem(getNumeroSerieOrigem());
        lctrlChaves.setNumeroSerieDestino(getNumeroSerieDestino());
        lctrlChaves.setChave(getChave());

        return lctrlChaves.verificaChave(CtrlWizard.id.getAcao());
    }

    /**
     * Asks CtrlChaves, over the wizard's connection, whether the database is marked for exclusive
     * use; only the mode 3 import branch of proximo calls it.
     */
    private boolean verificaBancoUsoExclusivo() {

        CtrlChaves lctrlChaves = new CtrlChaves();
        lctrlChaves.setConexao(CtrlWizard.id.getConexao());

        return lctrlChaves.getBancoUsoExclusivo();
    }

    public int anterior() {
        JFWizardOdbc wizzardOdbc = new JFWizardOdbc();
        // Copying the bounds opens the previous step at the same position and size.
        wizzardOdbc.setBounds(getBounds());
        wizzardOdbc.setVisible(true);
        dispose();
        return 1;
    }

    /**
     * Outside development mode, every mode except 3 must pass the key check. Mode 3 skips the key,
     * but when importing (action 2) it requires an exclusive-use database. Any failure shows a
     * warning and returns -1, leaving this step open (in mode 3, where it is hidden, it is closed).
     */
    public int proximo() {
        int liRetorno;

        //verificar chave
        if (!CtrlPrileRen.id.isModoDesenvolvimento()) {
            if (CtrlPrileRen.id.getModo() != 3) {
                if (!verificaChave()) {
                    JOptionPane.showMessageDialog(null, "Números de série ou chave inválida", "Atenção", JOptionPane.WARNING_MESSAGE);
                    return -1;
                } else {
                    // Only values that passed verificaChave reach the shared controllers;
                    // CtrlPrileRen also receives the key.
                    CtrlWizard.id.setNumeroSerieOrigem(getNumeroSerieOrigem());
                    CtrlWizard.id.setNumeroSerieDestino(getNumeroSerieDestino());

                    CtrlWizard.id.setChave(getChave());
                    CtrlPrileRen.id.setChave(getChave());
                }
            } else {
                if (CtrlWizard.id.getAcao() == 2) {
                    if (!verificaBancoUsoExclusivo()) {
                        JOptionPane.showMessageDialog(null, "Somente é permitido importar para bancos de USO EXCLUSIVO, exceto demonstração.", "Atenção", JOptionPane.WARNING_MESSAGE);
                        dispose();
                        return -1;

                    }
                }
            }
        }

        // Action 1 continues to the options step; any other action goes to the table-mapping step.
        if (CtrlWizard.id.getAcao() == 1) {
            wizzard = new JFWizardOpcoes();
        } else {
            wizzard = new JFWizardRelacaoTabelas();
        }
        wizzard.setBounds(getBounds());

        // In mode 3 the next step is never shown. For export it is advanced at once. For import
        // its configuration is generated first, and it is advanced only when that returns 1;
        // otherwise it is disposed.
        if (CtrlPrileRen.id.getModo() == 3) {
            wizzard.setVisible(false);

            // se é na importação gera a configuração com as tabelas comuns
            if (CtrlWizard.id.getAcao() == 2) {
                try {
                    // Pauses one second before generating the configuration; an interruption is
                    // only logged and the generation still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(JFWizardChave.class.getName()).log(Level.SEVERE, null, ex);
                }
                // faz processamento para gerar a configuração com as tabelas em comum
                liRetorno = 0;
                if (wizzard instanceof JFWizardRelacaoTabelas) {
                    liRetorno = ((JFWizardRelacaoTabelas) wizzard).gerarConfiguracaoUtilitario();
                }
            } else {
                liRetorno = 1;
            }

            if (liRetorno == 1) {
                wizzard.proximo();
            } else {
                wizzard.dispose();
            }
        } else {
            wizzard.setVisible(true);
        }

        // This step is disposed on every path that gets past validation, including mode 3, where
        // the next step may already have moved on.
        dispose();
        return 1;
    }

    public static void main(String args[]) {

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new JFWizardChave().setVisible(true);
            }
        });
    }

    public String getNumeroSerieOrigem() {
        return numeroSerieOrigem;
    }

    public void setNumeroSerieOrigem(String numeroSerieOrigem) {
        this.numeroSerieOrigem = numeroSerieOrigem;
    }

    public String getNumeroSerieDestino() {
        return numeroSerieDestino;
    }

    public void setNumeroSerieDestino(String numeroSerieDestino) {
        this.numeroSerieDestino = numeroSerieDestino;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }
    public JPWizardChave jPanelCentral;
    /**
     * Next step created by proximo, kept in a field so the mode 3 branch can drive it.
     */
    private JFWizardBase wizzard;
    private String numeroSerieOrigem;
    private String numeroSerieDestino;
    private String chave;
    private JPWizard jPWizard1;
}
