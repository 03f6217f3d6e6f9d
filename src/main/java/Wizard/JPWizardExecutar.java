package Wizard;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Painel do último passo antes de executar: duas linhas de mensagem e um quadro, só de leitura,
 * com o resumo das opções escolhidas.
 */
public class JPWizardExecutar extends javax.swing.JPanel {

    /** Creates new form JPWizardExecutar */
    public JPWizardExecutar() {
        initComponents();
    }

    public void setMensagem(String asMensagem) {
        jLabelMensagem.setText(asMensagem);
    }

    public void setMensagemAuxiliar(String asMensagem) {
        jLabelMensagemAuxiliar.setText(asMensagem);
    }

    /**
     * Acrescenta ao quadro o título e, na linha de baixo, o valor recuado.
     */
    public void addMensagem(String asTitulo, String asValor) {
        addMensagem(asTitulo, new String[] { asValor });
    }

    /**
     * Acrescenta ao quadro o título e um valor recuado por linha. Os blocos são separados por uma
     * linha em branco.
     */
    public void addMensagem(String asTitulo, String[] asValores) {
        if (jTextAreaMensagens.getDocument().getLength() > 0) {
            jTextAreaMensagens.append("\n");
        }
        jTextAreaMensagens.append(asTitulo + "\n");
        for (int i = 0; i < asValores.length; i++) {
            jTextAreaMensagens.append("    " + asValores[i] + "\n");
        }
    }

    /**
     * Posiciona o cursor do quadro, e com ele a rolagem; 0 é o início.
     */
    public void setPosicaoQuadroMsg(int aiPosicao) {
        jTextAreaMensagens.setCaretPosition(aiPosicao);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jLabelMensagem = new JLabel();
        jLabelMensagemAuxiliar = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextAreaMensagens = new JTextArea();

        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getDefaults().getColor("window")));

        jTextAreaMensagens.setEditable(false);
        jScrollPane1.setViewportView(jTextAreaMensagens);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabelMensagem)
                .add(jLabelMensagemAuxiliar)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelMensagem)
                .add(2, 2, 2)
                .add(jLabelMensagemAuxiliar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addContainerGap())
                );
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabelMensagem;
    private JLabel jLabelMensagemAuxiliar;
    private JScrollPane jScrollPane1;
    private JTextArea jTextAreaMensagens;
    // End of variables declaration//GEN-END:variables

}
