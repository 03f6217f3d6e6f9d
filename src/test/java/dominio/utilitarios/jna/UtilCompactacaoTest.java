/*
 * Loads the compression library from the build's target folder, then makes two archives of the
 * same file, first with a password and then with an empty one. The second must open with
 * java.util.zip and give back the plain contents, so the earlier password must not carry over.
 */
package dominio.utilitarios.jna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.Test;

/** Biblioteca de compactação (stand-in S3, compilado pelo build). */
public class UtilCompactacaoTest {

	@Test
	public void senhaVaziaDepoisDeUmaSenha() throws Exception {
		UtilCompactacao.CriaLib(System.getProperty("projeto.dir") + "/target");
		Path lDiretorio = Files.createTempDirectory("compacta");
		Path lArquivo = Files.writeString(lDiretorio.resolve("dados.txt"), "dados");
		UtilCompactacao.adicionarArquivosCompactacao(lArquivo.toString());
		assertTrue(UtilCompactacao.compactar(lDiretorio.resolve("com-senha.zip").toString(), UtilCompactacao.METODO_COMPRESSAO_DEFLATE, "segredo"));
		UtilCompactacao.adicionarArquivosCompactacao(lArquivo.toString());
		assertTrue(UtilCompactacao.compactar(lDiretorio.resolve("sem-senha.zip").toString(), UtilCompactacao.METODO_COMPRESSAO_DEFLATE, ""));
		try (ZipFile lZip = new ZipFile(lDiretorio.resolve("sem-senha.zip").toFile())) {
			assertEquals("dados", new String(lZip.getInputStream(lZip.getEntry("dados.txt")).readAllBytes()));
		}
	}
}
