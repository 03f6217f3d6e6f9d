/*
 * Tests the wizard's first step and provides the fixture and helpers the other wizard tests
 * import. Setup prepares the environment and then, on the event thread, creates CtrlPrileRen, sets
 * mode 1 and installs a new CtrlWizard, after which the first step is expected to show as
 * JFWizardTelaInicial.id. Teardown disposes every window. espera polls for a showing window of a
 * given type. clicaComAviso clicks on the event thread while a second thread reads the modal
 * option pane and answers it.
 */
package Wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testes.Telas.acha;

import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dominio.globais.CtrlPrileRen;
import testes.Ambiente;

/** Primeiro passo do assistente, aberto como o PrileRenMain faz no modo 1. */
public class JFWizardTelaInicialTest {

	@BeforeClass
	public static void abreAssistente() throws Exception {
		Ambiente.prepara();
		SwingUtilities.invokeAndWait(() -> {
			// CtrlPrileRen is created first because the next calls reach it through
			// CtrlPrileRen.id.
			new CtrlPrileRen();
			CtrlPrileRen.id.setModo(1);
			CtrlPrileRen.id.setCtrlWizzard(new CtrlWizard());
		});
	}

	@AfterClass
	public static void fecha() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Window.getWindows also returns hidden windows, so every window is disposed and the
			// next test class starts with none left over.
			for (Window lJanela : Window.getWindows()) {
				lJanela.dispose();
			}
		});
	}

	static AbstractButton botao(Container aPai, String asTexto) {
		// acha searches by type and text. The cast and later calls assume a match was found.
		return (AbstractButton) acha(aPai, AbstractButton.class, asTexto);
	}

	/** Clica o botão e devolve a mensagem do aviso, respondido de outra thread (null sem aviso). */
	static Object clicaComAviso(Window aJanela, String asBotao, int aiResposta) throws Exception {
		// A holder array lets the answering thread pass the message back.
		Object[] lMensagem = new Object[1];
		Thread lResposta = new Thread(() -> {
			try {
				// The first showing JDialog is taken, and component 0 of its content pane is
				// treated as the option pane. If espera finds none in about 5 s, it returns null,
				// and the exception that follows is swallowed, so the result stays null.
				JOptionPane lAviso = (JOptionPane) espera(JDialog.class).getContentPane().getComponent(0);
				lMensagem[0] = lAviso.getMessage();
				// setValue runs on the event thread and closes the modal box, which lets the click
				// below return.
				SwingUtilities.invokeLater(() -> lAviso.setValue(aiResposta));
			} catch (Exception e) {
			}
		});
		lResposta.start();
		// invokeAndWait does not return until doClick does, and that waits for the modal box to be
		// answered.
		SwingUtilities.invokeAndWait(() -> botao(aJanela, asBotao).doClick());
		// Waits at most 5 s for the answering thread before reading its result.
		lResposta.join(5000);
		return lMensagem[0];
	}

	static <T extends Window> T espera(Class<T> aTipo) throws InterruptedException {
		// 100 tries 50 ms apart give about 5 s, after which null is returned rather than an
		// exception thrown.
		for (int i = 0; i < 100; i++) {
			for (Window lJanela : Window.getWindows()) {
				if (aTipo.isInstance(lJanela) && lJanela.isShowing()) {
					return aTipo.cast(lJanela);
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void mostraPrimeiroPasso() {
		JFWizardTelaInicial lTela = JFWizardTelaInicial.id;
		assertTrue(lTela.isShowing());
		assertNotNull(acha(lTela, JLabel.class, "Escolha a opção desejada"));
		assertTrue(botao(lTela, "Exportar dados do banco origem").isSelected());
		assertNotNull(botao(lTela, "Importar dados para o banco destino"));
		assertFalse(botao(lTela, "< Voltar").isVisible());
		assertTrue(botao(lTela, "Avançar >").isShowing());
		assertTrue(botao(lTela, "Cancelar").isShowing());
	}

	@Test
	public void conexaoInternetAbreProxyEReabilitaAoFechar() throws Exception {
		JFWizardTelaInicial lTela = JFWizardTelaInicial.id;
		SwingUtilities.invokeAndWait(() -> botao(lTela, "Conexão internet").doClick());
		JFConfigurarProxy lProxy = espera(JFConfigurarProxy.class);
		assertNotNull(lProxy);
		// While the proxy window is open, the first step is disabled.
		assertFalse(lTela.isEnabled());
		SwingUtilities.invokeAndWait(() -> botao(lProxy, "Cancelar").doClick());
		// Lets the events queued by Cancel run before checking that the first step is enabled
		// again.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(lTela.isEnabled());
	}

	@Test
	public void cancelarPerguntaENaoFecha() throws Exception {
		JFWizardTelaInicial lTela = JFWizardTelaInicial.id;
		// Answering No to the question keeps the first step showing.
		assertEquals("Deseja cancelar o processo?", clicaComAviso(lTela, "Cancelar", JOptionPane.NO_OPTION));
		assertTrue(lTela.isShowing());
	}
}
