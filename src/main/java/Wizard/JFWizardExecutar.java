/*
 * Final confirmation step of the wizard: it summarises the connection and the chosen companies,
 * excluded modules or user-configured tables, then starts the export or import on proximo. Before
 * starting, it resets status and creates the directory structure. For export it also writes origin
 * data through a CtrlThread task while a wait dialog is shown, and that task closes the dialog
 * when it is done. continuacao_proximo then opens JFWizardStatus and starts ExecutaExpImp for the
 * current action. The static id holds the latest instance and serves as owner of the wait dialog.
 */
package Wizard;

import dominio.globais.CtrlConfiguracoes;
import dominio.globais.CtrlPrileRen;
import dominio.thread.CtrlThread;
import dominio.thread.JIThread;
import dominio.utilitarios.JDMessage;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

import prileren.EstruturaDiretorios;
import prileren.PrileRen;
import prileren.RelatorioConferencia;

import org.jdesktop.layout.GroupLayout;

/**
 * Faz a parte final da exportação/importação
 */
public class JFWizardExecutar extends JFWizardBase {

    public JFWizardExecutar() {
        initComponents();

        // Set first so proximo can pass this frame as the wait dialog's owner through id.
        id = this;

        centralizaFrame();

        jPanelCentral = new JPWizardExecutar();

        jPWizard1.setBotoesControle(getBotoesControle());
        jPWizard1.setPainelCentral(jPanelCentral);

        // The connection name is shown upper-cased for both actions.
        jPanelCentral.addMensagem("Conexão", CtrlWizard.id.getNomeConexao().toUpperCase());

        if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR) {
            lsEmpresas = new String[CtrlWizard.id.getEmpresas().size()];
            for (int i = 0; i < CtrlWizard.id.getEmpresas().size(); i++) {
                // Each entry reads code, " - ", name; e.g. company 10 named Alfa becomes "10 -
                // Alfa".
                lsEmpresas[i] = CtrlWizard.id.getEmpresas().get(i).getCodigo() + " - " + CtrlWizard.id.getEmpresas().get(i).getNome();
            }

            jPWizard1.setTextAvancar("Exportar");
            jPWizard1.setMNemonicAvancar("E");

            jPWizard1.setMensagemPrincipal("Pronto para Exportar");
            jPWizard1.setMensagemAuxiliar("O Assistente está pronto para iniciar a Exportação");

            jPanelCentral.setMensagem("Clique em Exportar para iniciar a exportação, ou clique em Voltar se você");
            jPanelCentral.setMensagemAuxiliar("deseja rever ou verificar suas opções");
            jPanelCentral.addMensagem("Empresas selecionadas", lsEmpresas);
            // Builds a comma list of the modules left out. With Honorários and Ponto flagged it is
            // "Honorários,Ponto". With only Honorários it is "Honorários,", and split drops the
            // trailing empty entry, leaving one item.
            String lsModulos = "";
            boolean lbRestringModulos = false;
            if(CtrlWizard.id.isNaoImportarHonorarios()){
                lsModulos = "Honorários,";
                lbRestringModulos = true;
            }
            if(CtrlWizard.id.isNaoImportarProtocolo()){
                lsModulos = lsModulos + "Protocolo,";
                lbRestringModulos = true;
            }
            if(CtrlWizard.id.isNaoImportarPonto()){
                lsModulos = lsModulos + "Ponto";
                lbRestringModulos = true;            
            }
            // The section appears only when at least one module is excluded.
            if(lbRestringModulos){
                jPanelCentral.addMensagem("Módulos que não serão exportados", lsModulos.split(","));                      
            }
            
            jPanelCentral.setPosicaoQuadroMsg(0);

        } else {
            jPWizard1.setTextAvancar("Importar");
            jPWizard1.setMNemonicAvancar("I");

            jPWizard1.setMensagemPrincipal("Pronto para Importar");
            jPWizard1.setMensagemAuxiliar("O Assistente está pronto para iniciar a Importação");

            jPanelCentral.setMensagem("Clique em Importar para iniciar a importação, ou clique em Voltar se você");
            jPanelCentral.setMensagemAuxiliar("deseja rever ou verificar suas opções");

            // The array copies the list in order, but the section is shown only when the list is
            // not empty.
            lsTabelasConf = new String[CtrlWizard.id.getTabelasConf().size()];
            for (int i = 0; i < CtrlWizard.id.getTabelasConf().size(); i++) {
                lsTabelasConf[i] = CtrlWizard.id.getTabelasConf().get(i);
            }
            if (CtrlWizard.id.getTabelasConf().size() > 0) {
                jPanelCentral.addMensagem("Tabelas configuradas pelo usuário", lsTabelasConf);
            }

        }

    }

    /**
     * Grava dados de conferencia
     */
    private void gravaDadosConferencia() {
        // Always recorded as an export, together with the chosen companies and the current
        // connection; only the export path in proximo leads here.
        RelatorioConferencia relatorio = new RelatorioConferencia();
        relatorio.setAcao(PrileRen.ACAO_EXPORTAR);
        relatorio.setEmpresas(CtrlWizard.id.getEmpresas());
        relatorio.setConexao(CtrlWizard.id.getConexao());
        relatorio.gravaDados();
    }

    public void gravaConfiguracoes() {
        CtrlConfiguracoes ctrlConf = new CtrlConfiguracoes();
        // importouEmpresas is true when the imported list holds at least one company; an empty
        // list stores false.
        ctrlConf.setImportouEmpresas(CtrlWizard.id.getEmpresasImportadas().getEmpresas().size() > 0);
        ctrlConf.gravaConfiguracoes();
    }

    public int anterior() {
        JFWizardBase wizzard = null;

        // Export goes back to company selection and import to table mapping.
        switch (CtrlWizard.id.getAcao()) {
            case PrileRen.ACAO_EXPORTAR:
                wizzard = new JFWizardSelecaoEmpresas();
                break;
            case PrileRen.ACAO_IMPORTAR:
                wizzard = new JFWizardRelacaoTabelas();
                break;
            default:
                break;
        }

        wizzard.setBounds(getBounds());
        wizzard.setVisible(true);
        dispose();
        return 1;
    }

    private void threadGravaConfOrigem() {

        // executa runs gravaConfOrigem, and monitora does nothing; both report 1.
        JIThread thread = new JIThread() {

            public int executa() {
                gravaConfOrigem();
                return 1;
            }

            public int monitora() {
                return 1;
            }
        };

        CtrlThread ctrlThread = new CtrlThread();
        ctrlThread.executa(thread);
    }

    /**
     * Writes conference data, then the companies, then the configurations, and only then closes
     * the wait dialog, so the dialog stays up for the whole write.
     */
    private void gravaConfOrigem() {
        gravaDadosConferencia();

        CtrlWizard.id.gravaEmpresas();

        gravaConfiguracoes();

        // aguarda a exibição da mensagem de espera para fechá-la; o evento de fechar só corre
        // depois que ela está aberta (fechada antes, ela se abriria depois e não fecharia mais)
        while (mensagem == null || !mensagem.isVisible());
        EventQueue.invokeLater(mensagem::dispose);
    }

    private void continuacao_proximo() {
        // The status frame takes this frame's bounds, and in the utility mode its title is
        // replaced with the utility wording.
        JFWizardStatus wizzard = new JFWizardStatus();
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
            wizzard.definirTituloUtilitario();
        }
        wizzard.setBounds(getBounds());
        wizzard.setVisible(true);

        // ExecutaExpImp is started with the current action only after the status frame is visible,
        // and this frame is disposed right after.
        new ExecutaExpImp(CtrlWizard.id.getAcao()).start();
        dispose();
    }

    public int proximo() {
        EstruturaDiretorios estruturaDiretorios;

        // Status is reset at the start of each attempt, even one that then fails on the
        // directories.
        PrileRen.resetaStatus();

        estruturaDiretorios = new EstruturaDiretorios();
        estruturaDiretorios.setAcao(CtrlWizard.id.getAcao());
        // When the directories cannot be created, the message from EstruturaDiretorios is shown,
        // nothing is started and -1 keeps this step open.
        if (estruturaDiretorios.criaDiretorios()) {

            if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR) {
                // The write task starts before the dialog exists; gravaConfOrigem loops until
                // mensagem is assigned and visible, so this order cannot lose the close.
                threadGravaConfOrigem();
                // The wait dialog is owned by this frame through id; gravaConfOrigem closes it
                // through the event queue once writing ends.
                mensagem = new JDMessage("Aviso", "Aguarde, gravando informações do banco origem...", id, true);
                mensagem.setVisible(true);
                continuacao_proximo();
            } else {
                continuacao_proximo();
            }

        } else {
            JOptionPane.showMessageDialog(null, estruturaDiretorios.getMensagemErro(), "Atenção", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        return 1;
    }

    private void initComponents() {

        jPWizard1 = new JPWizard();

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
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new JFWizardExecutar().setVisible(true);
            }
        });
    }
    private JPWizardExecutar jPanelCentral;
    private String[] lsEmpresas;
    private String[] lsTabelasConf;
    /**
     * volatile so the write task's polling loop sees the assignment made in proximo.
     */
    private volatile JDMessage mensagem;
    /**
     * Static reference to the most recently built instance; constructing another JFWizardExecutar
     * replaces it.
     */
    public static JFWizardExecutar id;
    private JPWizard jPWizard1;
}
