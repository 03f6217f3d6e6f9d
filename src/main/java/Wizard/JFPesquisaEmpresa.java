/*
 * Small search frame where the user types a company code to select that company in the wizard's
 * company-selection panel. Pressing Enter in the text field or clicking the button runs
 * BuscaEmpresa. BuscaEmpresa parses the code and hands it to the JPWizardSelecaoEmpresas set
 * through setJPWizardSelecaoEmpresas, so that setter must be called before any search. Closing the
 * frame disposes it, and the closed event re-enables and refocuses the frame held in
 * JFWizardSelecaoEmpresas.id, so that static reference must be set while this frame is open.
 */
package Wizard;

import dominio.globais.JIConstantesGlobais;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class JFPesquisaEmpresa extends JFrame implements JIConstantesGlobais{

    public JFPesquisaEmpresa() {
        initComponents();
        // The icon is given as a relative file name, so it is looked up from the process working
        // directory.
        this.setIconImage(getToolkit().getImage("PrileRen.gif"));
    }

    private void initComponents() {

        jTextPesquisa = new JTextField();
        jButtonSelecionar = new JButton();
        jLabel1 = new JLabel();

        // DISPOSE_ON_CLOSE is what makes windowClosed fire, which in turn runs formWindowClosed
        // below.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pesquisar empresa");
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        // Listens on keyPressed so a search starts as soon as Enter goes down, without using the
        // button.
        jTextPesquisa.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                JTextPesquisaEnter(evt);
            }
        });

        jButtonSelecionar.setText("Selecionar");
        jButtonSelecionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSelecionarActionPerformed(evt);
            }
        });

        jLabel1.setText("Digite o código da empresa");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jTextPesquisa, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonSelecionar))
                    .addComponent(jLabel1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextPesquisa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonSelecionar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }                           

    private void jButtonSelecionarActionPerformed(ActionEvent evt) {                                                  
     
        BuscaEmpresa();
    }                                                 

    private void JTextPesquisaEnter(KeyEvent evt) {                                    
       
       int key = evt.getKeyCode();
       // Only Enter starts a search; every other key is left to the text field.
       if(key==KeyEvent.VK_ENTER){
           BuscaEmpresa();
       }
        
    }                                   

    private void formWindowClosed(WindowEvent evt) {                                  
        
        // Runs on every close, whether or not any company was found, re-enabling the selection
        // frame and moving focus back to it.
        JFWizardSelecaoEmpresas.id.setEnabled(true);
        JFWizardSelecaoEmpresas.id.requestFocus();
    }                                 
   
    public static void main(String args[]) {
      
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new JFPesquisaEmpresa().setVisible(true);

            }
        });
    }
    
    /**
     * Returns -1 when the text is not a whole number, leaving the text in the field for
     * correction, and 1 otherwise, even when the company is not found. For example, "12a", "" and
     * " 12" (parseInt does not trim) all show the invalid-code message and return -1, while "12"
     * reaches selecionaEmpresa.
     */
    public  int BuscaEmpresa(){
        
        int CodigoEmpresa = 0;
        try{
            CodigoEmpresa = Integer.parseInt(jTextPesquisa.getText());}
        catch(NumberFormatException N){
        
            JOptionPane.showMessageDialog(null, "Código inválido.");
            return -1;
        }
        // selecionaEmpresa reports -1 for an unknown code and -2 for a code it rejects; any other
        // value counts as success and shows no message.
        int liRetorno = WizardSelecaoEmpresas.selecionaEmpresa(CodigoEmpresa);
        if(liRetorno == -1){
        
            JOptionPane.showMessageDialog(null, "Empresa não encontrada.");
        }
        else if(liRetorno == -2){
                
            JOptionPane.showMessageDialog(null, "Código inválido.");
            }
        // Whatever the lookup result, the field is cleared and refocused so the next code can be
        // typed at once.
        jTextPesquisa.setText("");
        jTextPesquisa.requestFocusInWindow();
        return 1;
    }
    
    public void setJPWizardSelecaoEmpresas(JPWizardSelecaoEmpresas aJPWizardSelecaoEmpresas) {

        WizardSelecaoEmpresas = aJPWizardSelecaoEmpresas;
    }

    public JPWizardSelecaoEmpresas getJPWizardSelecaoEmpresas() {
        return WizardSelecaoEmpresas;
    }

    /**
     * Target of every search; it stays null until setJPWizardSelecaoEmpresas is called, and
     * BuscaEmpresa uses it without a check.
     */
    JPWizardSelecaoEmpresas WizardSelecaoEmpresas;
    private JButton jButtonSelecionar;
    private JLabel jLabel1;
    private JTextField jTextPesquisa;
}
