package prileren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testes.Telas.acha;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dominio.globais.CtrlEmpresas;
import dominio.globais.CtrlPrileRen;
import dominio.globais.Empresa;
import testes.Ambiente;

/**
 * A janela antiga Principal aberta como o usuário a abre (sem argumentos): sem chave válida Exportar é
 * recusado; depois da trava, Exportar exporta "origem" e configura no Destino e Importar importa em
 * "destino". As barras e o contador andam durante as execuções.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrincipalTest {
	private static final int EMPRESAS = 1000;
	private static Principal janela;

	@BeforeClass
	public static void abre() throws Exception {
		Ambiente.prepara();
		// Uma origem maior, para que as execuções durem o bastante para a janela mostrar o andamento.
		try (Connection lOrigem = DriverManager.getConnection("jdbc:sqlanywhere:DSN=origem");
				PreparedStatement lStm = lOrigem.prepareStatement("insert into bethadba.geempre values (?, ?, '', 1)")) {
			for (int i = 100; i < EMPRESAS + 100; i++) {
				lStm.setInt(1, i);
				lStm.setString(2, "Empresa " + i);
				lStm.addBatch();
			}
			lStm.executeBatch();
			lOrigem.commit();
		}
		Principal.main(new String[0]);
		for (int i = 0; i < 200 && janela == null; i++) {
			Thread.sleep(50);
			for (Window lAberta : Window.getWindows()) {
				if (lAberta instanceof Principal && lAberta.isShowing()) {
					janela = (Principal) lAberta;
				}
			}
		}
		assertTrue(acha(janela, JLabel.class, "Origem") != null && acha(janela, JLabel.class, "Destino") != null);
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) campo("jTBancoOrigem")).setText("origem");
			((JTextField) campo("jTBancoDestino")).setText("destino");
		});
	}

	@AfterClass
	public static void fecha() throws Exception {
		// Fechar pela janela encerra o programa (EXIT_ON_CLOSE).
		SwingUtilities.invokeAndWait(() -> janela.dispose());
	}

	private static Object campo(String asNome) {
		try {
			Field lCampo = Principal.class.getDeclaredField(asNome);
			lCampo.setAccessible(true);
			return lCampo.get(janela);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Clica no botão e amostra as barras e o contador até a execução terminar; fecha diálogos que abrirem. */
	private static Set<String> executa(String asBotao) throws Exception {
		JButton lBotao = (JButton) campo(asBotao);
		Set<String> lAmostras = new LinkedHashSet<>();
		PrileRen.resetaStatus();
		SwingUtilities.invokeAndWait(() -> lBotao.doClick());
		for (int i = 0; i < 24000; i++) {
			JProgressBar lTabela = (JProgressBar) campo("jProgressBarTabela");
			JProgressBar lTotal = (JProgressBar) campo("jProgressBarTotal");
			lAmostras.add("tabela " + lTabela.getValue() + "/" + lTabela.getMaximum());
			lAmostras.add("total " + lTotal.getValue() + "/" + lTotal.getMaximum());
			lAmostras.add("registros " + ((JLabel) campo("jlNumRegistros")).getText());
			for (Window lAberta : Window.getWindows()) {
				if (lAberta instanceof JDialog && lAberta.isShowing()) {
					lAmostras.add("diálogo " + ((JDialog) lAberta).getTitle());
					SwingUtilities.invokeLater(() -> lAberta.dispose());
				}
			}
			if (lBotao.isEnabled() && (PrileRen.getStatusGeral() == PrileRen.CONCLUIDO || PrileRen.getStatusGeral() == PrileRen.INTERROMPIDO)) {
				break;
			}
			Thread.sleep(5);
		}
		return lAmostras;
	}

	@Test
	public void a0ExportarSemChaveRecusa() throws Exception {
		PrintStream lSaida = System.out;
		ByteArrayOutputStream lTexto = new ByteArrayOutputStream();
		System.setOut(new PrintStream(lTexto, true));
		try {
			JButton lBotao = (JButton) campo("cb_exportar");
			SwingUtilities.invokeAndWait(() -> lBotao.doClick());
			// A exportação e a configuração que a segue são recusadas; depois o botão volta.
			for (int i = 0; i < 600 && (lTexto.toString().split("Chave de seguranca invalida\\.", -1).length < 3 || !lBotao.isEnabled()); i++) {
				Thread.sleep(50);
			}
		} finally {
			System.setOut(lSaida);
		}
		assertTrue(lTexto.toString(), lTexto.toString().contains("Arquivo \"chave.txt\" nao encontrado."));
		assertEquals(3, lTexto.toString().split("Chave de seguranca invalida\\.", -1).length);
		assertFalse(new File("exporta\\bethadba.geempre.txt").exists());
		// Atrás da trava, com o estado que uma chave aceita deixa: a chave passada a CtrlPrileRen e nada
		// mais a verificar (como depois do passo da chave do assistente, modo 1).
		CtrlPrileRen.id.setModo(1);
		CtrlPrileRen.id.setChave("0123456789ABCDEF");
	}

	@Test
	public void a1ExportarConfigura() throws Exception {
		Set<String> lAmostras = executa("cb_exportar");
		assertEquals("Exportação concluída.", ((JLabel) campo("jlMensagem")).getText());
		assertEquals(PrileRen.CONCLUIDO, PrileRen.getStatusGeral());
		// Os arquivos de dados pedem um CtrlWizard.id mesmo sem assistente (F1): Principal.main o cria.
		assertTrue(new File("exporta\\bethadba.efclientes.txt").length() > 0);
		assertTrue(new File("exporta\\ctrl\\XmlTabelas\\bethadba.geempre.xml").length() > 0);
		// Na configuração andam a barra da tabela e o contador.
		assertTrue(lAmostras.toString(), andou(lAmostras, "tabela") && andou(lAmostras, "registros"));
	}

	@Test
	public void a2Importar() throws Exception {
		Set<String> lAmostras = executa("cb_importar");
		assertEquals(PrileRen.CONCLUIDO, PrileRen.getStatusGeral());
		assertTrue(lAmostras.toString(), andou(lAmostras, "total"));
		CtrlEmpresas lEmpresas = new CtrlEmpresas();
		lEmpresas.carregaEmpresasFromTxt("exporta\\ctrl\\empresas.txt");
		assertTrue(lEmpresas.getEmpresas().size() > 0);
		try (Connection lOrigem = DriverManager.getConnection("jdbc:sqlanywhere:DSN=origem");
				Connection lDestino = DriverManager.getConnection("jdbc:sqlanywhere:DSN=destino")) {
			for (Empresa lEmpresa : lEmpresas.getEmpresas()) {
				assertTrue(lEmpresa.getNovoCodigo() > 0);
				assertEquals(nome(lOrigem, lEmpresa.getCodigo()), nome(lDestino, lEmpresa.getNovoCodigo()));
			}
		}
	}

	/** Uma amostra com valor acima de zero (1/1 é o fim de cada execução, não andamento). */
	private static boolean andou(Set<String> aAmostras, String asNome) {
		return aAmostras.stream().anyMatch(s -> s.matches(asNome + " [1-9]\\d*(/\\d+)?") && !s.endsWith(" 1/1"));
	}

	private static String nome(Connection aConn, int aiCodigo) throws Exception {
		try (PreparedStatement lStm = aConn.prepareStatement("select nome_emp from bethadba.geempre where codi_emp = ?")) {
			lStm.setInt(1, aiCodigo);
			ResultSet lRs = lStm.executeQuery();
			return lRs.next() ? lRs.getString(1) : null;
		}
	}
}
