/*
 * Lays out a bold message and a complement line above a read-only scrolling text area and a
 * right-aligned Fechar button. Callers fill the three parts through the setters after
 * construction. defineParent chooses the owner to pass in, and the close listener disposes that
 * owner along with the dialog when it is a FrameInvisivel.
 */
package dominio.utilitarios;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Relatorio modal: mensagem, complemento e detalhes (texto longo, so leitura) com botao Fechar.
 */
public class JDMensagens extends JDialog {

	/**
	 * The single space gives each label a line's height when the constructor packs, before any
	 * text has been set.
	 */
	private JLabel jLabelMensagem = new JLabel(" ");
	private JLabel jLabelComplemento = new JLabel(" ");
	private JTextArea jTextAreaDetalhes = new JTextArea();

	public JDMensagens(Frame aParent, boolean abModal) {
		super(aParent, "Mensagem", abModal);
		jLabelMensagem.setFont(jLabelMensagem.getFont().deriveFont(Font.BOLD));
		JPanel jPanelTopo = new JPanel(new BorderLayout());
		jPanelTopo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanelTopo.add(jLabelMensagem, BorderLayout.NORTH);
		jPanelTopo.add(jLabelComplemento, BorderLayout.SOUTH);

		jTextAreaDetalhes.setEditable(false);
		JScrollPane jScrollPane = new JScrollPane(jTextAreaDetalhes);
		jScrollPane.setPreferredSize(new Dimension(600, 300));

		JButton jButtonFechar = new JButton("Fechar");
		jButtonFechar.setMnemonic('F');
		jButtonFechar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});
		JPanel jPanelBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelBotoes.add(jButtonFechar);

		getContentPane().add(jPanelTopo, BorderLayout.NORTH);
		getContentPane().add(jScrollPane, BorderLayout.CENTER);
		getContentPane().add(jPanelBotoes, BorderLayout.SOUTH);
		// windowClosed is only delivered once the window is disposed, so this makes the title-bar
		// close reach the listener the same way Fechar does.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Ao fechar, fecha tambem o frame invisivel dado por defineParent.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosed(java.awt.event.WindowEvent evt) {
				// Removing itself keeps the owner from being disposed a second time.
				removeWindowListener(this);
				if (getOwner() instanceof FrameInvisivel) {
					getOwner().dispose();
				}
			}
		});
		pack();
		setLocationRelativeTo(null);
	}

	/** O frame quando esta visivel; senao um frame invisivel como dono do dialogo. */
	public static Frame defineParent(Frame aFrame) {
		// A frame that exists but is hidden or not yet shown is replaced too; the new frame
		// carries that frame's icon, or none when aFrame is null.
		if (aFrame != null && aFrame.isShowing()) {
			return aFrame;
		}
		return new FrameInvisivel("", aFrame != null ? aFrame.getIconImage() : null);
	}

	public void setMensagem(String asMensagem) {
		jLabelMensagem.setText(asMensagem);
	}

	public void setComplementoMensagem(String asComplemento) {
		jLabelComplemento.setText(asComplemento);
	}

	public void setDetalhesMensagem(String asDetalhes) {
		jTextAreaDetalhes.setText(asDetalhes);
		// Moving the caret to the start keeps the scroll pane on the first lines instead of the
		// end of the text.
		jTextAreaDetalhes.setCaretPosition(0);
	}
}
