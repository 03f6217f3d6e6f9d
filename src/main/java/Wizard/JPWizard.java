/*
 * Frames every wizard step in one fixed-size panel. The panel has a header with a main line and an
 * auxiliary line, a central area that holds one step panel at a time, and a trailing row of
 * buttons. The buttons do no work of their own: each click is passed to the controller object on
 * every press, so that object must be set before the panel is shown. As the steps change, callers
 * swap the central panel, the header texts, the visibility of Back and Next, Next's caption and
 * shortcut, and whether Cancel is enabled.
 */
package Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Moldura comum dos passos do assistente: cabeçalho com a mensagem principal e a auxiliar, área
 * central com o painel do passo e os botões Voltar, Avançar e Cancelar, que chamam o
 * JIWizardBotoesControle informado em setBotoesControle.
 */
public class JPWizard extends JPanel {

    /**
     * Null until setBotoesControle is called; the three button handlers use it without a check, so
     * a click before then throws NullPointerException.
     */
    private JIWizardBotoesControle botoesControle;

    /** Creates new form JPWizard */
    public JPWizard() {
        initComponents();
    }

    public JIWizardBotoesControle getBotoesControle() {
        return botoesControle;
    }

    /**
     * The handlers read this field on each click, so replacing the controller redirects all three
     * buttons at once.
     */
    public void setBotoesControle(JIWizardBotoesControle aBotoesControle) {
        botoesControle = aBotoesControle;
    }

    /**
     * Troca o painel da área central. A janela já foi empacotada e não é redimensionável, por isso
     * a área central tem tamanho fixo (ver initComponents) e o painel ocupa toda ela.
     */
    public void setPainelCentral(JPanel aPainel) {
        // removeAll leaves a single step panel in the centre; without it the previous panel would
        // remain a child of the container next to the new one.
        jPanelCentral.removeAll();
        jPanelCentral.add(aPainel, BorderLayout.CENTER);
        // The area is already on screen when steps change, so revalidate runs the layout again and
        // repaint clears what the old panel drew.
        jPanelCentral.revalidate();
        jPanelCentral.repaint();
    }

    public void setMensagemPrincipal(String asMensagem) {
        jLabelMensagemPrincipal.setText(asMensagem);
    }

    public void setMensagemAuxiliar(String asMensagem) {
        jLabelMensagemAuxiliar.setText(asMensagem);
    }

    /**
     * Back and Next are hidden rather than disabled, unlike Cancel, which stays on screen greyed
     * out through setEnableCancelar.
     */
    public void setVisibleVoltar(boolean abVisible) {
        jButtonVoltar.setVisible(abVisible);
    }

    public void setVisibleAvancar(boolean abVisible) {
        jButtonAvancar.setVisible(abVisible);
    }

    public void setEnableCancelar(boolean abEnable) {
        jButtonCancelar.setEnabled(abEnable);
    }

    /**
     * Only the caption changes; the mnemonic set in initComponents stays 'A' until
     * setMNemonicAvancar replaces it.
     */
    public void setTextAvancar(String asTexto) {
        jButtonAvancar.setText(asTexto);
    }

    /**
     * A primeira letra do texto vira o atalho do botão Avançar.
     */
    public void setMNemonicAvancar(String asMnemonic) {
        // charAt(0) takes a single character, so "Executar" gives 'E'; an empty string throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        jButtonAvancar.setMnemonic(asMnemonic.charAt(0));
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanelCabecalho = new JPanel();
        jLabelMensagemPrincipal = new JLabel();
        jLabelMensagemAuxiliar = new JLabel();
        jPanelCentral = new JPanel();
        jSeparator1 = new JSeparator();
        jButtonVoltar = new JButton();
        jButtonAvancar = new JButton();
        jButtonCancelar = new JButton();

        // Tamanho fixo: as janelas empacotam antes de receber o painel central, não são
        // redimensionáveis e cada passo copia os limites do anterior, então este tamanho precisa
        // caber o maior painel central (seleção de empresas, relação de tabelas e status).
        setPreferredSize(new Dimension(640, 420));

        // The header is white, and the step panels in this package draw a one-pixel top line just
        // below it.
        jPanelCabecalho.setBackground(Color.white);
        // deriveFont keeps the look-and-feel font family and size and changes only the style: bold
        // here and plain for the auxiliary line.
        jLabelMensagemPrincipal.setFont(jLabelMensagemPrincipal.getFont().deriveFont(Font.BOLD));
        // These are placeholder texts that steps replace through setMensagemPrincipal and
        // setMensagemAuxiliar.
        jLabelMensagemPrincipal.setText("Mensagem principal");
        jLabelMensagemAuxiliar.setFont(jLabelMensagemAuxiliar.getFont().deriveFont(Font.PLAIN));
        jLabelMensagemAuxiliar.setText("Mensagem auxiliar");

        GroupLayout jPanelCabecalhoLayout = new GroupLayout(jPanelCabecalho);
        jPanelCabecalho.setLayout(jPanelCabecalhoLayout);
        // The auxiliary message is indented 20 pixels under the main one, and the stretchable
        // trailing gap gives long texts room without moving the labels.
        jPanelCabecalhoLayout.setHorizontalGroup(
                jPanelCabecalhoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanelCabecalhoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelCabecalhoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabelMensagemPrincipal)
                .add(jPanelCabecalhoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jLabelMensagemAuxiliar)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        jPanelCabecalhoLayout.setVerticalGroup(
                jPanelCabecalhoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanelCabecalhoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelMensagemPrincipal)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabelMensagemAuxiliar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        // BorderLayout makes the step panel added at CENTER fill the whole central area.
        jPanelCentral.setLayout(new BorderLayout());

        jButtonVoltar.setMnemonic('V');
        jButtonVoltar.setText("< Voltar");
        jButtonVoltar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonVoltarActionPerformed(evt);
            }
        });

        jButtonAvancar.setMnemonic('A');
        jButtonAvancar.setText("Avançar >");
        jButtonAvancar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAvancarActionPerformed(evt);
            }
        });

        jButtonCancelar.setMnemonic('C');
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The header, central area and separator span the full width, while the buttons form a
        // right-aligned sequence with a wider unrelated gap before Cancel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanelCabecalho, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanelCentral, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonVoltar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonAvancar)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jButtonCancelar)
                .addContainerGap())
                );
        // Vertically only the central area can grow, so it takes whatever height remains after the
        // header, separator and buttons.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jPanelCabecalho, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jPanelCentral, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jButtonVoltar)
                .add(jButtonAvancar)
                .add(jButtonCancelar))
                .addContainerGap())
                );
    }//GEN-END:initComponents

    /**
     * Back, Next and Cancel call callAnterior, callProximo and callCancelar on the current
     * controller, in that order.
     */
    private void jButtonVoltarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonVoltarActionPerformed
        getBotoesControle().callAnterior();
    }//GEN-LAST:event_jButtonVoltarActionPerformed

    private void jButtonAvancarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAvancarActionPerformed
        getBotoesControle().callProximo();
    }//GEN-LAST:event_jButtonAvancarActionPerformed

    private void jButtonCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelarActionPerformed
        getBotoesControle().callCancelar();
    }//GEN-LAST:event_jButtonCancelarActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonAvancar;
    private JButton jButtonCancelar;
    private JButton jButtonVoltar;
    private JLabel jLabelMensagemAuxiliar;
    private JLabel jLabelMensagemPrincipal;
    private JPanel jPanelCabecalho;
    /**
     * Holds the current step panel; only setPainelCentral changes its contents.
     */
    private JPanel jPanelCentral;
    private JSeparator jSeparator1;
    // End of variables declaration//GEN-END:variables

}
