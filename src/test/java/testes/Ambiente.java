package testes;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import sqlanywhere.CriaBancos;

/**
 * Prepares the working folder of a test (surefire's target/trabalho): empties it, then puts there the
 * rules file and the registry file, and makes the sample databases anew in sqlanywhere.dir.
 */
public class Ambiente {

	public static void prepara() throws Exception {
		Path lProjeto = Paths.get(System.getProperty("projeto.dir"));
		File[] lArquivos = new File(".").getAbsoluteFile().listFiles();
		for (File lArquivo : lArquivos) {
			if (lArquivo.isFile()) {
				lArquivo.delete();
			}
		}
		Files.copy(lProjeto.resolve("configuracao.xml"), Paths.get("configuracao.xml"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(lProjeto.resolve("stubs").resolve("registro.txt"), Paths.get(System.getProperty("registro.arquivo")),
				StandardCopyOption.REPLACE_EXISTING);
		CriaBancos.cria(new File(System.getProperty("sqlanywhere.dir")));
	}
}
