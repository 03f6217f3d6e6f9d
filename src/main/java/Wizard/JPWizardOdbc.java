package Wizard;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Painel do passo de conexão ODBC: uma mensagem e a lista das fontes de dados oferecidas.
 */
public class JPWizardOdbc extends javax.swing.JPanel {

    private DefaultListModel listaConexoes;

    /** Creates new form JPWizardOdbc */
    public JPWizardOdbc() {
        initComponents();
    }

    public void setMensagem(String asMensagem) {
        jLabelMensagem.setText(asMensagem);
    }

    public void addItem(String asConexao) {
        listaConexoes.addElement(asConexao);
    }

    /**
     * Seleciona a conexão de nome asConexao. Um nome que não está na lista não seleciona nada.
     */
    public void setConexao(String asConexao) {
        jListConexoes.setSelectedValue(asConexao, true);
    }

    /**
     * Nome da conexão selecionada, ou "" quando nenhuma está selecionada.
     */
    public String getConexao() {
        if (jListConexoes.getSelectedValue() == null) {
            return "";
        }
        return jListConexoes.getSelectedValue().toString();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabelMensagem = new JLabel();
        jScrollPane1 = new JScrollPane();
        listaConexoes = new DefaultListModel();
        jListConexoes = new JList(listaConexoes);

        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getDefaults().getColor("window")));
        jLabelMensagem.setText("Selecione a conexão");

        jListConexoes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jListConexoes);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabelMensagem)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelMensagem)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addContainerGap())
                );
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabelMensagem;
    private JList jListConexoes;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables

}
