/*
 * Lets the user pick the ODBC data source used by the export or import wizard, and opens the
 * connection to it. The constructor merges the data source names found in the current-user and
 * local-machine registry hives, keeps those whose driver is one of a fixed set, sorts them and
 * preselects one in JPWizardOdbc. proximo reads the chosen name, reconnects CtrlWizard.id only
 * when the name changed, checks database versions on import and, in support utility mode, stores
 * the client code read from the database. It then opens JFWizardChave, and anterior returns to
 * JFWizardTelaInicial.
 */
package Wizard;

import dominio.configuracoesbanco.ConfiguraVersao;
import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;
import dominio.utilitarios.CtrlRegistry2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import prileren.PrileRen;
import prileren.SQLStm;

public class JFWizardOdbc extends JFWizardBase
{

    /**
     * Holds the sorted data source list and the current choice, which proximo reads back outside
     * support utility mode.
     */
    public JPWizardOdbc jPanelCentral;
    /**
     * The JFWizardChave step created by proximo. In support utility mode it is driven through
     * proximo without ever being shown.
     */
    private JFWizardBase wizzard;

    public JFWizardOdbc()
    {
        initComponents();
        jPanelCentral = new JPWizardOdbc();
        List<String> ListaConexoesCurrentUser = null;
        List<String> ListaConexoesLocalMachine = null;

        // Both hives use the same path. Either call returns null when the registry gives no list
        // or its read fails, which is why each result is null-checked before merging.
        ListaConexoesCurrentUser = RetornaListaConexoesOdbc("SOFTWARE\\ODBC\\ODBC.INI", "USER");
        ListaConexoesLocalMachine = RetornaListaConexoesOdbc("SOFTWARE\\ODBC\\ODBC.INI", "LOCALMACHINE");
        ArrayList<String> ListaConexoesTotal = new ArrayList<String>();
        if (ListaConexoesCurrentUser != null)
        {
            ListaConexoesTotal.addAll(ListaConexoesCurrentUser);
        }
        if (ListaConexoesLocalMachine != null)
        {
            ListaConexoesTotal.addAll(ListaConexoesLocalMachine);
        }
        // Duplicates are not removed. A name under both hives is listed twice: user ["B"] and
        // machine ["A","B"] give ["A","B","B"].
        Collections.sort(ListaConexoesTotal);

        for (int i = 0; i < ListaConexoesTotal.size(); i++)
        {
            jPanelCentral.addItem(ListaConexoesTotal.get(i).toString());
        }

        // A name already saved in CtrlWizard.id is preselected. Otherwise export preselects
        // "origem", and any other action preselects "destino".
        if (CtrlWizard.id.getAcao() == PrileRen.ACAO_EXPORTAR)
        {
            jPanelCentral.setMensagem("Selecione a conexão para a Exportação");
            if (CtrlWizard.id.getNomeConexao().equals(""))
            {
                jPanelCentral.setConexao("origem");
            }
            else
            {
                jPanelCentral.setConexao(CtrlWizard.id.getNomeConexao());
            }
        }
        else
        {
            jPanelCentral.setMensagem("Selecione a conexão para a Importação");
            if (CtrlWizard.id.getNomeConexao().equals(""))
            {
                jPanelCentral.setConexao("destino");
            }
            else
            {
                jPanelCentral.setConexao(CtrlWizard.id.getNomeConexao());
            }
        }

        //define os componentes do Wizard Panel
        jPWizard1.setBotoesControle(getBotoesControle());
        jPWizard1.setPainelCentral(jPanelCentral);
        jPWizard1.setMensagemPrincipal("Conexão ODBC");
        jPWizard1.setMensagemAuxiliar("Qual conexão ODBC será utilizada?");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPWizard1 = new JPWizard();

        setResizable(false);

        // The wizard panel is added at its preferred size on both axes, and pack() then sizes the
        // frame to fit it.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPWizard1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPWizard1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Builds and shows the frame on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                new JFWizardOdbc().setVisible(true);
            }
        });
    }

    /**
     * Keeps the keys of alistODBC whose driver description, read from the "ODBC Data Sources"
     * value list of the same hive, is one of six accepted names. Order is preserved, and an empty
     * input gives an empty list.
     */
    private List<String> FiltraConexoesODBC(List<String> alistODBC, String asTipo)
    {
        String lsChave = "";
        String lsVersaoBanco = "";
        int liUsuario = 0;
        boolean lbValido = false;
        List<String> ListaFiltrados = new ArrayList<String>();

        if (asTipo.equals("USER"))
        {
            liUsuario = CtrlRegistry2.HKEY_CURRENT_USER;
        }
        else
        {
            liUsuario = CtrlRegistry2.HKEY_LOCAL_MACHINE;
        }
        //verifica se todos os elementos são válidos
        for (int i = 0; i < alistODBC.size(); i++)
        {
            lsChave = alistODBC.get(i).toString();
            try
            {
                // Looks up the value named after the data source. A failed read is only logged,
                // and the loop goes on to the check below.
                lsVersaoBanco = CtrlRegistry2.readString(liUsuario, "Software\\ODBC\\ODBC.INI\\ODBC Data Sources", lsChave);
            }
            catch (IllegalArgumentException ex)
            {
                Logger.getLogger(JFWizardOdbc.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (IllegalAccessException ex)
            {
                Logger.getLogger(JFWizardOdbc.class.getName()).log(Level.SEVERE, null, ex);
            }
            catch (InvocationTargetException ex)
            {
                Logger.getLogger(JFWizardOdbc.class.getName()).log(Level.SEVERE, null, ex);
            }

            // The key is kept only when the value is non-null and equal to one of the six names.
            // For "SQL Anywhere 17" the inner conjunction is false, so its negation is true and
            // the key is kept. For any other string every inequality holds, so the key is dropped.
            lbValido = (lsVersaoBanco != null)
                    && !((!lsVersaoBanco.equals("Sybase SQL Anywhere 5.0"))
                    && (!lsVersaoBanco.equals("Adaptive Server Anywhere 6.0"))
                    && (!lsVersaoBanco.equals("Adaptive Server Anywhere 7.0"))
                    && (!lsVersaoBanco.equals("Adaptive Server Anywhere 9.0")
                    && (!lsVersaoBanco.equals("SQL Anywhere 16")))
                    && (!lsVersaoBanco.equals("SQL Anywhere 17")));
            if (lbValido)
            {
                ListaFiltrados.add(lsChave);
            }
        }

        return ListaFiltrados;
    }

    /**
     * Lists the data source subkeys under asCaminhoRegistro, filtered by driver. asTipo "USER"
     * selects the current user hive and anything else the local machine. Returns null when the
     * registry gives no subkey list or its read fails.
     */
    private List<String> RetornaListaConexoesOdbc(String asCaminhoRegistro, String asTipo)
    {
        List<String> ListaConexoesODBC = null;
        int liUsuario = 0;

        if (asTipo.equals("USER"))
        {
            liUsuario = CtrlRegistry2.HKEY_CURRENT_USER;
        }
        else
        {
            liUsuario = CtrlRegistry2.HKEY_LOCAL_MACHINE;
        }
        try
        {
            ListaConexoesODBC = CtrlRegistry2.readStringSubKeys(liUsuario, asCaminhoRegistro);
            if (ListaConexoesODBC == null)
            {
                return null;
            }
        }
        catch (IllegalArgumentException ex)
        {
            Logger.getLogger(JFWizardOdbc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        catch (IllegalAccessException ex)
        {
            Logger.getLogger(JFWizardOdbc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        catch (InvocationTargetException ex)
        {
            Logger.getLogger(JFWizardOdbc.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        // Filtering runs only on a non-null list, so a null result never reaches
        // FiltraConexoesODBC.
        ListaConexoesODBC = FiltraConexoesODBC(ListaConexoesODBC, asTipo);
        return ListaConexoesODBC;
    }

    /**
     * Returns to the start screen at the same bounds and disposes this frame. It always returns 1.
     */
    @Override
    public int anterior()
    {
        JFWizardTelaInicial wizzard = new JFWizardTelaInicial();
        wizzard.setBounds(this.getBounds());
        wizzard.setVisible(true);
        this.dispose();
        return 1;
    }

    @Override
    public int proximo()
    {
        String lsConexao = "";

        // In support utility mode the name comes from the utility's process data instead of the
        // panel.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE)
        {
            lsConexao =
                    CtrlPrileRen.id.getCtrlExpImpUtilitario().getDadosProcesso().getODBC();
        }
        else
        {
            lsConexao = jPanelCentral.getConexao();
        }

        // An empty name keeps the user on this step, returning -1.
        if (lsConexao.equals(""))
        {
            JOptionPane.showMessageDialog(this, "Conexão não informada.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return -1;
        }

        //se foi mudada a conexão, efetua o reset            
        if (!CtrlWizard.id.getNomeConexao().equalsIgnoreCase(lsConexao))
        {
            // An open connection is closed before it is replaced, so switching data sources does
            // not leave the old one connected.
            if (CtrlWizard.id.getConexao() != null)
            {
                if (CtrlWizard.id.getConexao().isConectado())
                {
                    CtrlWizard.id.getConexao().closeConexao();
                }
            }
            //Instancia o objeto
            CtrlWizard.id.setConexao(new Conexao());
            // Conectar must return 1. On failure the new, unconnected Conexao stays in
            // CtrlWizard.id and the name is not saved, so a retry with the same name again counts
            // as a change and reconnects.
            if (CtrlWizard.id.getConexao().Conectar(lsConexao, false) != 1)
            {
                JOptionPane.showMessageDialog(this, "Não foi possível conectar ao banco de dados.", "Atenção", JOptionPane.WARNING_MESSAGE);
                return -1;
            }
            else
            {
                // The wizard state is reset only after a successful connection to a different data
                // source.
                CtrlWizard.id.reset();
            }
        }
        // The name is saved whether or not it changed, so the comparison on the next call uses it.
        CtrlWizard.id.setNomeConexao(lsConexao);

        // Import continues only when isVersaoIguais returns 1. A -2 explains the version mismatch,
        // and any other value other than 1 blocks without a message.
        if (CtrlWizard.id.getAcao() == PrileRen.ACAO_IMPORTAR)
        {
            ConfiguraVersao confVersao = new ConfiguraVersao(CtrlWizard.id.getConexao());
            int liVersao = confVersao.isVersaoIguais();
            if (liVersao != 1)
            {
                switch (liVersao)
                {
                    case -2:
                        JOptionPane.showMessageDialog(this, "A versão do banco destino é diferente da versão do banco origem.\n"
                                + "Para continuar, as versões dos bancos origem e destino devem ser iguais.\n\n"
                                + confVersao.getVersoesSistema(), "Atenção", JOptionPane.WARNING_MESSAGE);
                        break;
                }

                return -1;
            }
        }
        //captura o código do SGD
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE)
        {
            // Runs the client code query on the new connection. If several rows come back, the
            // last row's first column wins. With no rows an empty string is stored. The statement
            // is closed only when execute succeeds.
            ComandosSql comandosql = new ComandosSql();
            SQLStm stm = new SQLStm(CtrlWizard.id.getConexao());
            if (stm.execute(comandosql.getCodigoClienteSgd(), false))
            {
                String lsCodigoSgd = "";
                while (stm.next())
                {
                    Integer liCodigoSgd = stm.getInt(1);
                    lsCodigoSgd = liCodigoSgd.toString();
                }
                CtrlPrileRen.id.getCtrlExpImpUtilitario().getDadosProcesso().setCodigoSgd(lsCodigoSgd);
                stm.closeStatement();
            }
        }
        wizzard = new JFWizardChave();
        wizzard.setBounds(this.getBounds());
        // In support utility mode the next step is advanced directly while hidden, so the wizard
        // runs unattended.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE)
        {
            wizzard.setVisible(false);
            wizzard.proximo();
        }
        else
        {
            wizzard.setVisible(true);
        }

        // This frame is disposed only after the next step exists. Returning 1 means the step moved
        // on.
        this.dispose();
        return 1;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPWizard jPWizard1;
    // End of variables declaration//GEN-END:variables
}
