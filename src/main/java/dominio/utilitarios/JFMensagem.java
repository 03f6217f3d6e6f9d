package dominio.utilitarios;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Aviso nao modal, sem botao ("Aguarde, cancelando..."); quem o criou o fecha com dispose().
 */
public class JFMensagem extends JFrame {

	public JFMensagem(String asTitulo, String asMensagem) {
		super(asTitulo);
		JLabel jLabelMensagem = new JLabel(asMensagem);
		jLabelMensagem.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
		getContentPane().add(jLabelMensagem);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		pack();
		setLocationRelativeTo(null);
	}
}
