package dominio.utilitarios;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Leitura de arquivos XML (regras, listas de tabelas e FKs, versao, filtros).
 */
public class CtrlXml {

	/** Todos os elementos com a tag, em qualquer nivel do documento. */
	public NodeList getNodesConfiguracao(String asArquivo, String asTag) throws Exception {
		return getBuilder().parse(new File(asArquivo)).getElementsByTagName(asTag);
	}

	/** Elemento raiz do arquivo, qualquer que seja o nome. */
	public Element getConfiguracaoElement(String asArquivo) throws Exception {
		return getBuilder().parse(new File(asArquivo)).getDocumentElement();
	}

	/** Elemento raiz do documento, qualquer que seja o nome. */
	public Element getConfiguracaoElement(InputSource aInputSource) throws Exception {
		return getBuilder().parse(aInputSource).getDocumentElement();
	}

	/** Texto do primeiro elemento com a tag; "" quando o arquivo ou a tag nao existem. Nunca lanca excecao. */
	public String readValor(String asArquivo, String asTag) {
		try {
			NodeList nl = getNodesConfiguracao(asArquivo, asTag);
			if (nl.getLength() == 0) {
				return "";
			}
			return nl.item(0).getTextContent();
		} catch (Exception ex) {
			return "";
		}
	}

	private DocumentBuilder getBuilder() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}
}
