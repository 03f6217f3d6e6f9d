/*
 * Common frame for each wizard step: it sets the window title and icon according to the
 * application mode. It wires the step's control buttons to the overridable anterior, proximo and
 * cancelar methods and turns the window close box into a confirmed cancel. Subclasses get the
 * button adapter through getBotoesControle. The adapter is already set when their own constructor
 * body runs, because this constructor runs first. Confirming a cancel closes the shared CtrlWizard
 * connection.
 */
package Wizard;

import dominio.genericos.JFBase;
import dominio.globais.CtrlPrileRen;
import dominio.globais.JIConstantesGlobais;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import prileren.CtrlRegras;
import prileren.PrileRen;

public class JFWizardBase extends JFBase implements JIConstantesGlobais {

    /**
     * initComponents here is private, so a subclass's own initComponents does not replace it; both
     * run, this one first.
     */
    public JFWizardBase() {
        initComponents();

        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
            definirTituloUtilitario();
        } else {
            String lsTitulo = "Domínio Exporta/Importa v4.2";
            String lsVersaoRegras = getVersaoRegras();
            // When CtrlRegras reports an empty version, the title stays without the " - "
            // separator; otherwise it becomes the fixed title, " - " and the version.
            if (!lsVersaoRegras.equalsIgnoreCase("")) {
                lsTitulo = lsTitulo + " - " + lsVersaoRegras;
            }

            // verifica se esta utilizando arquivo XML de teste
            if (CtrlPrileRen.id.isUtilizandoXMLTeste()) {
                lsTitulo = lsTitulo + " - Modo Teste";
            }

            setTitulo(lsTitulo);
        }

        String lsIcone = "";
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
            // In the utility mode the icon is a PNG read from the application directory, joined to
            // it with a backslash separator.
            lsIcone = CtrlPrileRen.id.getDiretorioAplicacao() + "\\" + "UtilitarioExportacaoSuporte.png";
            this.setIconImage(new ImageIcon(lsIcone).getImage());
        } else {
            setImagemIcone("PrileRen.gif");
        }

        // Stored here so each subclass can hand the same adapter to its JPWizard through
        // getBotoesControle.
        setBotoesControle(implementBotoes());
    }

    public String getVersaoRegras() {
        CtrlRegras lctrlRegras = new CtrlRegras();
        return lctrlRegras.getVersaoRegras();
    }

    public void definirTituloUtilitario() {
        String lsTitulo;
        if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR) {
            lsTitulo = "Exportar Informações para Apoio do Suporte";
        } else {
            lsTitulo = "Importar Informações para Apoio do Suporte";
        }

        // verifica se esta utilizando arquivo XML de teste
        if (CtrlPrileRen.id.isUtilizandoXMLTeste()) {
            lsTitulo = lsTitulo + " - Modo Teste";
        }

        setTitulo(lsTitulo);
    }

    public void setTitulo(String asTitulo) {
        setTitle(asTitulo);
    }

    public void setImagemIcone(String asImagem) {
        setIconImage(getToolkit().getImage(asImagem));
    }

    /**
     * cria os botões de controle de acordo com a interface JIWizardBotoesControle
     *
     * @return botões de controle
     */
    private JIWizardBotoesControle implementBotoes() {
        // Every call goes through JFWizardBase.this, so the anterior, proximo or cancelar
        // overridden by the concrete step is the one that runs.
        JIWizardBotoesControle botoesControle = new JIWizardBotoesControle() {

            @Override
            public int callAnterior() {
                return JFWizardBase.this.anterior();
            }

            @Override
            public int callProximo() {
                return JFWizardBase.this.proximo();
            }

            @Override
            public int callCancelar() {
                return JFWizardBase.this.cancelar();
            }
        };

        return botoesControle;
    }

    /**
     * Defaults that do nothing and report 1; each step overrides these to open its neighbour.
     */
    public int anterior() {
        return 1;
    }

    public int proximo() {
        return 1;
    }

    public int cancelar() {
        return cancelar(true);
    }

    public int closeConexao() {
        // Closes the connection only when one exists and is still connected, so a second call or a
        // missing connection does nothing; the result is always 1.
        if (CtrlWizard.id.getConexao() != null) {
            if (CtrlWizard.id.getConexao().isConectado()) {
                CtrlWizard.id.getConexao().closeConexao();
            }
        }
        return 1;
    }

    /**
     * Returns 0 when the user confirms: the connection is closed and, if abFecharJanela is true,
     * the frame is disposed. Returns 1 for No or when the dialog is dismissed, leaving everything
     * open. Passing false lets a caller cancel the process but keep the window.
     */
    public int cancelar(boolean abFecharJanela) {
        String lsTextoCancelamento;
        int liRetorno;

        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
            if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR) {
                lsTextoCancelamento = "Deseja cancelar a exportação das informações para apoio do suporte?";
            } else {
                lsTextoCancelamento = "Deseja cancelar a importação das informações do cliente para análise?";
            }
        } else {
            lsTextoCancelamento = "Deseja cancelar o processo?";
        }

        liRetorno = JOptionPane.showConfirmDialog(null,
                lsTextoCancelamento,
                "Aviso", JOptionPane.YES_NO_OPTION);

        if (liRetorno == JOptionPane.YES_OPTION) {
            closeConexao();
            if (abFecharJanela) {
                dispose();
            }
            return 0;
        }

        return 1;
    }

    private void initComponents() {

        getContentPane().setLayout(null);

        // The close box does nothing by itself; windowClosing routes it to cancelar so the user
        // must confirm before the frame goes away.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocationRelativeTo(null);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pack();
    }

    private void formWindowClosed(WindowEvent evt) {
    }

    private void formWindowClosing(WindowEvent evt) {
        cancelar();
    }

    public static void main(String args[]) {

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new JFWizardBase().setVisible(true);
            }
        });
    }
    
    /**
     * Button adapter built in the constructor; null only until setBotoesControle runs there.
     */
    private JIWizardBotoesControle BotoesControle;

    public JIWizardBotoesControle getBotoesControle() {
        return BotoesControle;
    }

    public void setBotoesControle(JIWizardBotoesControle BotoesControle) {
        this.BotoesControle = BotoesControle;
    }
}
