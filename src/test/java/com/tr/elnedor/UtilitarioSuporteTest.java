package com.tr.elnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testes.Telas.acha;

import Wizard.JFWizardRelacaoTabelas;

import dominio.database.Conexao;
import dominio.globais.CtrlPrileRen;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prileren.PrileRen;
import prileren.PrileRenMain;
import testes.Ambiente;

/**
 * The support utility (mode 3) as PrileRenMain starts it: an export of companies 1 and 2 into a
 * package, then imports of that package into destino. The exclusive-use check refuses (licence
 * gate), so the import goes on from the step after it, while the check's message is still open.
 * Message boxes are answered from another thread, except that one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UtilitarioSuporteTest {

	static final List<JOptionPane> avisos = Collections.synchronizedList(new ArrayList<JOptionPane>());
	static final String RECUSA = "Somente é permitido importar para bancos de USO EXCLUSIVO";
	static final File pasta = new File("suporte" + System.currentTimeMillis()).getAbsoluteFile();

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.prepara();
		// The rules download (CtrlRegras) reads the registry's url: here the working folder's rules file.
		Files.write(Paths.get(System.getProperty("registro.arquivo")), ("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Domínio Sistemas Ltda.\\ExpImp]\n"
				+ "url=file:configuracao.xml?\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		System.setProperty("java.io.tmpdir", new File("tmp").getAbsolutePath());
		Thread respondedor = new Thread(() -> {
			Set<JOptionPane> vistos = Collections.newSetFromMap(new WeakHashMap<JOptionPane, Boolean>());
			while (true) {
				for (Window w : Window.getWindows()) {
					JOptionPane op = w instanceof JDialog && w.isShowing() ? acha((JDialog) w, JOptionPane.class) : null;
					if (op != null && vistos.add(op)) {
						avisos.add(op);
						if (!texto(op).contains(RECUSA)) {
							responde(op);
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		respondedor.setDaemon(true);
		respondedor.start();
	}

	/** What PrileRenMain does under the name UtilitarioExportacaoSuporte.jar. */
	static void inicia(String asArgumento) {
		new CtrlPrileRen();
		CtrlPrileRen.id.setDiretorioAplicacao(new File(PrileRenMain.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getParent());
		CtrlPrileRen.id.setModo(3);
		PrileRen.main(new String[] { asArgumento });
	}

	@Test
	public void a_exportacao() throws Exception {
		inicia("exp_emp=origem;1,2;S;S;S;" + pasta + "/");
		assertTrue(texto(aviso("Exportação realizada com sucesso")).endsWith("Arquivo disponivel em " + pasta + "/"));
		try (ZipFile zip = new ZipFile(new File(pasta, "ExportacaoSuporte_1234.zip"))) {
			for (String tabela : new String[] { "geempre", "ctlancto", "efclientes", "foempregados" }) {
				assertTrue(tabela, zip.getEntry("exporta\\bethadba." + tabela + ".txt").getSize() > 0);
			}
			assertEquals("1\t0\tPadaria São João Ltda\r\n2\t0\tPadaria São João Filial\r\n",
					new String(zip.getInputStream(zip.getEntry("exporta\\ctrl\\empresas.txt")).readAllBytes(), StandardCharsets.UTF_8));
		}
		assertFalse(new File(CtrlPrileRen.id.getCtrlExpImpUtilitario().getDadosProcesso().getCaminhoTemp()).exists());
		// The hidden company step's loader thread ends too.
		espera(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(e -> e.getClassName().startsWith("Wizard.JPWizardSelecaoEmpresas")));
	}

	@Test
	public void b_recusaUsoExclusivo() throws Exception {
		inicia("imp_emp=destino;" + pasta + "/ExportacaoSuporte_1234.zip");
		JOptionPane recusa = aviso(RECUSA);
		assertTrue(JFUtilitarioProgressoInicioImportacao.id.isShowing());
		responde(recusa);
		// The progress window and the hidden steps close, so the program can end.
		espera(() -> Arrays.stream(Window.getWindows()).noneMatch(Window::isDisplayable));
	}

	@Test
	public void c_importacao() throws Exception {
		inicia("imp_emp=destino;" + pasta + "/ExportacaoSuporte_1234.zip");
		JOptionPane recusa = aviso(RECUSA);
		JFUtilitarioProgressoInicioImportacao tela = JFUtilitarioProgressoInicioImportacao.id;
		// The step after the check (JFWizardChave.proximo, mode 3): the configure run, then the import.
		JFWizardRelacaoTabelas relacao = new JFWizardRelacaoTabelas();
		assertEquals(1, relacao.gerarConfiguracaoUtilitario());
		JProgressBar barra = acha(tela, JProgressBar.class);
		espera(() -> barra.getMaximum() == 10 && barra.getValue() == PrileRen.getStatus().getComandosIniciais());
		assertTrue(tela.isShowing());
		relacao.proximo();
		assertFalse(tela.isDisplayable());
		assertTrue(texto(aviso("Importação realizada com sucesso")).endsWith("Empresa(s) importada(s):2 e 3"));
		Conexao conexao = new Conexao();
		assertEquals(1, conexao.Conectar("destino"));
		ResultSet rs = conexao.getConn().createStatement().executeQuery("select codi_emp, nome_emp from bethadba.geempre order by 1");
		String empresas = "";
		while (rs.next()) {
			empresas += rs.getInt(1) + " " + rs.getString(2) + ";";
		}
		conexao.closeConexao();
		assertEquals("1 Escritório Destino Ltda;2 Padaria São João Ltda;3 Padaria São João Filial;5 Mercado Bom Preço;", empresas);
		responde(recusa);
	}

	static String texto(JOptionPane op) {
		return String.valueOf(op.getMessage());
	}

	/** Answers a moment after the box shows, as a person does: a modal box shown off the event thread and closed at once may never return. */
	static void responde(JOptionPane op) {
		Timer lOk = new Timer(300, e -> op.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
		lOk.setRepeats(false);
		lOk.start();
	}

	/** Waits for the message box whose text holds the given one, and takes it from the list. */
	static JOptionPane aviso(String asTexto) throws Exception {
		JOptionPane[] achado = new JOptionPane[1];
		espera(() -> {
			synchronized (avisos) {
				for (JOptionPane op : avisos) {
					if (achado[0] == null && texto(op).contains(asTexto)) {
						achado[0] = op;
					}
				}
			}
			return avisos.remove(achado[0]);
		});
		return achado[0];
	}

	static void espera(Callable<Boolean> condicao) throws Exception {
		long fim = System.currentTimeMillis() + 60000;
		while (!condicao.call()) {
			assertTrue("tempo esgotado; avisos: " + avisos.stream().map(UtilitarioSuporteTest::texto).toList(), System.currentTimeMillis() < fim);
			Thread.sleep(50);
		}
	}

}
