/*
 * Edits the proxy settings in a small window that cannot be resized. The constructor builds the
 * widgets and fills them from the registry through CtrlProxy. OK writes every field back and
 * closes the window, and Cancel closes it without writing. However the window closes, the
 * windowClosed handler enables the wizard's initial screen again and gives it focus. carregaDados
 * and gravaDados each create their own CtrlProxy and share only the widget fields, so the only
 * order needed is that initComponents runs before carregaDados touches the widgets.
 */
package Wizard;

import dominio.utilitarios.CtrlProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Janela "Conexão internet" da primeira tela do assistente. Lê e grava no registro os dados de
 * proxy que o CtrlInternet usa: Tipo_proxy (0 sem proxy, 1 o do sistema, 2 manual), HTTP, Porta,
 * Utiliza_usuario ("1"/"0"), Usr e Pw (criptografada).
 */
public class JFConfigurarProxy extends JFrame {

    public JFConfigurarProxy() {
        // O pack do initComponents já dá o tamanho, que quem abre a janela lê antes de mostrá-la.
        initComponents();
        // Toolkit.getImage takes a relative file name and loads it lazily, so a missing file does
        // not throw here; the frame just shows no custom icon.
        this.setIconImage(getToolkit().getImage("PrileRen.gif"));
        carregaDados();
    }

    /**
     * Sem Tipo_proxy gravado vale o proxy do sistema, como no CtrlInternet.
     */
    private void carregaDados() {
        CtrlProxy lctrlProxy = new CtrlProxy();
        // Tipo_proxy picks the radio button that starts selected: a stored "2" selects manual, "0"
        // selects no proxy, and null or any other text, such as "7", falls to the system option in
        // the final else.
        String lsTipo = lctrlProxy.LeValorDoRegistro("Tipo_proxy");
        // Pw is read into a variable so the null check further down can skip decryption when no
        // password has been stored.
        String lsSenha = lctrlProxy.LeValorDoRegistro("Pw");

        // Putting the literal first means a null read from the registry simply fails the
        // comparison instead of throwing.
        if ("0".equals(lsTipo)) {
            jRBSemProxy.setSelected(true);
        } else if ("2".equals(lsTipo)) {
            jRBManual.setSelected(true);
        } else {
            jRBSistema.setSelected(true);
        }
        // HTTP, port and user are loaded whatever type is selected, and gravaDados also writes
        // them every time, so values typed for a manual proxy come back after switching to another
        // type and back.
        jTextHTTP.setText(lctrlProxy.LeValorDoRegistro("HTTP"));
        jTextPorta.setText(lctrlProxy.LeValorDoRegistro("Porta"));
        // Only the exact text "1" ticks the box; "0", null or any other text leaves it unticked.
        jCheckUtilizaUsuario.setSelected("1".equals(lctrlProxy.LeValorDoRegistro("Utiliza_usuario")));
        jTextUsuario.setText(lctrlProxy.LeValorDoRegistro("Usr"));
        // With no stored password, decryption is skipped and the password field keeps its empty
        // initial text.
        if (lsSenha != null) {
            jPasswordSenha.setText(lctrlProxy.DescriptografaSenha(lsSenha));
        }
    }

    /**
     * Writes all six values on each OK, whichever proxy type is chosen, so the manual fields are
     * stored even when no proxy or the system proxy is selected.
     */
    private void gravaDados() {
        CtrlProxy lctrlProxy = new CtrlProxy();
        // Starting at "1" covers the system option without a branch of its own; the ButtonGroup
        // and carregaDados leave exactly one radio button selected, so one of the three codes is
        // written.
        String lsTipo = "1";

        if (jRBSemProxy.isSelected()) {
            lsTipo = "0";
        } else if (jRBManual.isSelected()) {
            lsTipo = "2";
        }
        lctrlProxy.criaValorNoRegistro("Tipo_proxy", lsTipo, CtrlProxy.NAO_CRIPTOGRAFAR);
        lctrlProxy.criaValorNoRegistro("HTTP", jTextHTTP.getText(), CtrlProxy.NAO_CRIPTOGRAFAR);
        // The port text goes to the registry exactly as typed; nothing here parses it as a number.
        lctrlProxy.criaValorNoRegistro("Porta", jTextPorta.getText(), CtrlProxy.NAO_CRIPTOGRAFAR);
        lctrlProxy.criaValorNoRegistro("Utiliza_usuario", jCheckUtilizaUsuario.isSelected() ? "1" : "0", CtrlProxy.NAO_CRIPTOGRAFAR);
        lctrlProxy.criaValorNoRegistro("Usr", jTextUsuario.getText(), CtrlProxy.NAO_CRIPTOGRAFAR);
        // Only the password is written with CRIPTOGRAFAR, which matches the DescriptografaSenha
        // call on load; getPassword returns a char array, which is turned into a String for the
        // registry call.
        lctrlProxy.criaValorNoRegistro("Pw", new String(jPasswordSenha.getPassword()), CtrlProxy.CRIPTOGRAFAR);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jRBSemProxy = new JRadioButton();
        jRBSistema = new JRadioButton();
        jRBManual = new JRadioButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextHTTP = new JTextField();
        jTextPorta = new JTextField();
        jCheckUtilizaUsuario = new JCheckBox();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTextUsuario = new JTextField();
        jPasswordSenha = new JPasswordField();
        jButtonOk = new JButton();
        jButtonCancelar = new JButton();

        // DISPOSE_ON_CLOSE faz o windowClosed ocorrer, e é nele que a tela inicial volta a ser
        // habilitada, seja pelo OK, pelo Cancelar ou pelo fechar da janela.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Conexão internet");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Proxy"));
        // The three radio buttons share one ButtonGroup, so choosing one clears the others, and
        // the if/else chains in carregaDados and gravaDados rely on that.
        buttonGroup1.add(jRBSemProxy);
        jRBSemProxy.setText("Sem proxy");
        buttonGroup1.add(jRBSistema);
        jRBSistema.setText("Utilizar as configurações de proxy do sistema");
        buttonGroup1.add(jRBManual);
        jRBManual.setText("Configuração manual do proxy");

        jLabel1.setText("HTTP");
        jLabel2.setText("Porta");
        jCheckUtilizaUsuario.setText("Utiliza usuário");
        jLabel3.setText("Usuário");
        jLabel4.setText("Senha");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The manual fields sit 21 pixels in from the radio buttons, and the user and password
        // fields sit another 21 pixels in from the check box; the HTTP, user and password fields
        // stretch, while the port keeps a fixed 60-pixel width.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jRBSemProxy)
                .add(jRBSistema)
                .add(jRBManual)
                .add(jPanel1Layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextHTTP, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextPorta, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .add(jCheckUtilizaUsuario)
                .add(jPanel1Layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel3)
                .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jTextUsuario, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .add(jPasswordSenha, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))))))
                .addContainerGap())
                );
        // Each label shares a baseline row with its field, and the closing container gap takes up
        // any extra height below the password row.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jRBSemProxy)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRBSistema)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRBManual)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(jTextHTTP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel2)
                .add(jTextPorta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jCheckUtilizaUsuario)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(jTextUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel4)
                .add(jPasswordSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        jButtonOk.setMnemonic('O');
        jButtonOk.setText("OK");
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        jButtonCancelar.setMnemonic('C');
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // OK and Cancel are both 85 pixels wide, and the TRAILING group aligns them to the right
        // edge under the proxy panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(jButtonOk, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonCancelar, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jButtonOk)
                .add(jButtonCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        pack();
    }//GEN-END:initComponents

    private void jButtonOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
        // Saving comes before dispose, so the registry already holds the new values when
        // windowClosed hands control back to the initial screen.
        gravaDados();
        dispose();
    }//GEN-LAST:event_jButtonOkActionPerformed

    private void jButtonCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelarActionPerformed
        // Cancel only disposes, so edits made in the window are dropped and the registry keeps
        // what was there before.
        dispose();
    }//GEN-LAST:event_jButtonCancelarActionPerformed

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // A tela inicial foi desabilitada por quem abriu esta janela.
        JFWizardTelaInicial.id.setEnabled(true);
        // Focus is requested after setEnabled, so the request goes to a screen that already
        // accepts input.
        JFWizardTelaInicial.id.requestFocus();
    }//GEN-LAST:event_formWindowClosed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JButton jButtonCancelar;
    private JButton jButtonOk;
    private JCheckBox jCheckUtilizaUsuario;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    /**
     * The password field masks what is typed, and gravaDados reads its contents through
     * getPassword rather than getText.
     */
    private JPasswordField jPasswordSenha;
    private JRadioButton jRBManual;
    private JRadioButton jRBSemProxy;
    private JRadioButton jRBSistema;
    private JTextField jTextHTTP;
    private JTextField jTextPorta;
    private JTextField jTextUsuario;
    // End of variables declaration//GEN-END:variables

}
