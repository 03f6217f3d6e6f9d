/*
 * Tests the rules download that runs when Avançar is pressed on the options step of an export.
 * Setup chains the ODBC fixture, advances from the ODBC step with origem so the key step is open,
 * and starts a local HttpServer. The server's handler records the request URI in pedido and
 * answers with whatever resposta holds. Each test points the registry url at a port and sets
 * resposta, then calls avanca. avanca builds a fresh options step, presses Avançar, waits for the
 * company-selection step and returns the warning text with that step's title. The tests share this
 * static state, so they run in name order.
 */
package Wizard;

import static Wizard.JFWizardOdbcTest.abreOdbc;
import static Wizard.JFWizardTelaInicialTest.botao;
import static Wizard.JFWizardTelaInicialTest.clicaComAviso;
import static Wizard.JFWizardTelaInicialTest.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

import dominio.utilitarios.CtrlRegistry2;
import dominio.utilitarios.JDMessage;
import testes.Ambiente;

/**
 * Download das regras no Avançar do passo de opções (exportação), aberto como o passo da chave o abre,
 * com o valor url do registro apontando para um servidor HTTP desta máquina.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JFWizardOpcoesTest {

	/**
	 * The rules file served or written locally. Test a rewrites its version as 1.0, so the title
	 * suffix (" - 1.0" versus " - 9.9") shows whether a local file or a downloaded one was used.
	 */
	static final String REGRAS = "<configuracao versao=\"9.9\"><associacoes><tabela nome=\"bethadba.geempre\" colunaDesc=\"nome_emp\"/></associacoes></configuracao>";
	static HttpServer servidor;
	/**
	 * Read by the handler on the server's thread, so it must be set before avanca triggers a
	 * request.
	 */
	static String resposta;
	static String pedido;

	@BeforeClass
	public static void abreAssistente() throws Exception {
		JFWizardOdbcTest.abreAssistente();
		JFWizardOdbc lOdbc = abreOdbc("Exportar dados do banco origem");
		SwingUtilities.invokeAndWait(() -> botao(lOdbc, "Avançar >").doClick());
		espera(JFWizardChave.class);
		// Port 0 lets the system choose a free port, which the tests read back through getAddress.
		// A backlog of 0 asks for the default.
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", troca -> {
			pedido = troca.getRequestURI().toString();
			// Encoded as ISO-8859-1, the same charset test c uses to compare the saved regras.xml
			// byte for byte.
			byte[] lDados = resposta.getBytes(StandardCharsets.ISO_8859_1);
			// The length is sent up front and matches the body exactly, so the response is not
			// chunked.
			troca.sendResponseHeaders(200, lDados.length);
			troca.getResponseBody().write(lDados);
			troca.close();
		});
		servidor.start();
	}

	@AfterClass
	public static void fecha() throws Exception {
		// Stopped with no delay before the parent teardown disposes the windows.
		servidor.stop(0);
		JFWizardOdbcTest.fecha();
	}

	static void apontaUrl(int aiPorta) throws Exception {
		CtrlRegistry2.writeStringValue(CtrlRegistry2.HKEY_LOCAL_MACHINE, "SOFTWARE\\Dom\u00ednio Sistemas Ltda.\\ExpImp", "url", "http://127.0.0.1:" + aiPorta);
	}

	/** Avança do passo de opções; devolve o aviso mostrado (null sem aviso) e o título do passo seguinte. */
	static Object[] avanca(boolean abAviso) throws Exception {
		// A one-element array lets the event-thread lambda hand the new window back to the test
		// thread.
		JFWizardOpcoes[] lOpcoes = new JFWizardOpcoes[1];
		SwingUtilities.invokeAndWait(() -> {
			lOpcoes[0] = new JFWizardOpcoes();
			lOpcoes[0].setVisible(true);
		});
		Object lAviso = null;
		// When a warning is expected, clicaComAviso answers it OK from another thread and returns
		// its message. Otherwise the button is clicked directly and lAviso stays null.
		if (abAviso) {
			lAviso = clicaComAviso(lOpcoes[0], "Avançar >", JOptionPane.OK_OPTION);
		} else {
			SwingUtilities.invokeAndWait(() -> botao(lOpcoes[0], "Avançar >").doClick());
		}
		JFWizardSelecaoEmpresas lEmpresas = espera(JFWizardSelecaoEmpresas.class);
		// An empty event-thread task waits until the events already queued have run.
		SwingUtilities.invokeAndWait(() -> { });
		// Waits up to about 5 s (100 × 50 ms) while the JDMessage wait box is showing, so the
		// title is read after the companies are loaded.
		for (int i = 0; i < 100 && Arrays.stream(Window.getWindows()).anyMatch(j -> j instanceof JDMessage && j.isShowing()); i++) {
			Thread.sleep(50); // "Aguarde, lendo empresas..."
		}
		String lsTitulo = lEmpresas.getTitle();
		// The step is disposed so a later avanca cannot find this one through espera.
		SwingUtilities.invokeAndWait(() -> lEmpresas.dispose());
		return new Object[] { lAviso, lsTitulo };
	}

	@Test
	public void a_semServidorAvisaEUsaRegrasPresentes() throws Exception {
		Files.write(Paths.get("regras.xml"), REGRAS.replace("9.9", "1.0").getBytes(StandardCharsets.ISO_8859_1));
		int liPorta;
		// Opening and closing a socket on port 0 yields a port that was free a moment ago, so the
		// url points where nothing listens and the download fails.
		try (ServerSocket lLivre = new ServerSocket(0)) {
			liPorta = lLivre.getLocalPort();
		}
		apontaUrl(liPorta);
		Object[] lResultado = avanca(true);
		assertTrue(((String) lResultado[0]).startsWith("Não foi possível obter o arquivo de regras via internet."));
		// The title ends with " - 1.0", the version of the local file written above, which shows
		// the step fell back to the present rules.
		assertTrue((String) lResultado[1], ((String) lResultado[1]).endsWith(" - 1.0"));
	}

	@Test
	public void b_servidorComMensagemMostraMensagem() throws Exception {
		apontaUrl(servidor.getAddress().getPort());
		// A reply with a mensagem element is shown as the warning text itself.
		resposta = "<root><mensagem>Regras em manutenção</mensagem></root>";
		assertEquals("Regras em manutenção", avanca(true)[0]);
	}

	@Test
	public void c_baixaRegrasEMostraVersaoNoTitulo() throws Exception {
		apontaUrl(servidor.getAddress().getPort());
		resposta = REGRAS;
		String lsTitulo = (String) avanca(false)[1];
		// The request path and query are checked only up to "contabil=", since the rest of the
		// value is not fixed by the test.
		assertTrue(pedido, pedido.startsWith("/expimp.xml?as_distribuicao_arquivo=1&contabil="));
		// The downloaded body replaces regras.xml unchanged.
		assertEquals(REGRAS, new String(Files.readAllBytes(Paths.get("regras.xml")), StandardCharsets.ISO_8859_1));
		assertTrue(lsTitulo, lsTitulo.endsWith(" - 9.9"));
	}

	/** O fechar da barra de título nos passos da chave e de opções, respondido Não: o passo fica, conectado. */
	@Test
	public void d_fecharRespondidoNaoMantemOPasso() throws Exception {
		JFWizardOpcoes[] lOpcoes = new JFWizardOpcoes[1];
		// Assigning inside the parenthesised expression lets one event-thread task both store and
		// show the new step.
		SwingUtilities.invokeAndWait(() -> (lOpcoes[0] = new JFWizardOpcoes()).setVisible(true));
		// The key step still open from setup is tried first, then the fresh options step.
		for (JFWizardBase lPasso : List.of(espera(JFWizardChave.class), lOpcoes[0])) {
			// The answering thread is started before the close event, so it is already polling
			// when the question box appears. It answers No through invokeLater on the event
			// thread.
			new Thread(() -> {
				try {
					JOptionPane lAviso = (JOptionPane) espera(JDialog.class).getContentPane().getComponent(0);
					SwingUtilities.invokeLater(() -> lAviso.setValue(JOptionPane.NO_OPTION));
				} catch (Exception e) {
				}
			}).start();
			SwingUtilities.invokeAndWait(() -> lPasso.dispatchEvent(new WindowEvent(lPasso, WindowEvent.WINDOW_CLOSING)));
			// Answering No keeps the step displayable and does not disconnect, which the assertion
			// after the loop checks.
			assertTrue(lPasso.isDisplayable());
		}
		assertTrue(CtrlWizard.id.getConexao().isConectado());
	}
}
