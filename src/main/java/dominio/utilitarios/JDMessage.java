package dominio.utilitarios;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Aviso de espera, sem botao. Quem cria o exibe; uma thread de trabalho o fecha com dispose().
 */
public class JDMessage extends JDialog {

	public JDMessage(String asTitulo, String asMensagem, Frame aParent, boolean abModal) {
		super(aParent, asTitulo, abModal);
		JLabel jLabelMensagem = new JLabel(asMensagem);
		jLabelMensagem.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
		getContentPane().add(jLabelMensagem);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		pack();
		setLocationRelativeTo(aParent);
	}
}
