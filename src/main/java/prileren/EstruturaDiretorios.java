/*
 * Prepares or checks the Exporta working directory, relative to the current directory, according
 * to the action set through setAcao. When criaDiretorios returns false, mensagemErro holds the
 * reason.
 */
package prileren;

import dominio.globais.CtrlPrileRen;

import java.io.File;

public class EstruturaDiretorios {
    private int acao;
    private String mensagemErro;

    public EstruturaDiretorios() {
    }

    /**
     * Returns the first Exporta-N, counting from 1, that does not exist. With Exporta-1 and
     * Exporta-2 present, it gives Exporta-3.
     */
    private File getValidDirName() {
        int liNumero = 1;
        while (true) {
            File file = new File("Exporta-" + Integer.toString(liNumero));
            if (!file.exists()) {
                return file;
            }
            liNumero++;
        }
    }

    public boolean criaDiretorios() {
        // Support mode needs no directory work.
        if (CtrlPrileRen.id.getModo() == CtrlPrileRen.UTILITARIO_EXP_IMP_EMPRESA_SUPORTE) {
            return true;
        }
        File diretorio = new File("Exporta");
        switch (getAcao()) {
        case PrileRen.ACAO_EXPORTAR: {
            // An earlier export is kept by renaming it, so the new export starts in an empty
            // Exporta.
            if (diretorio.exists()) {
                if (diretorio.renameTo(getValidDirName()) == false) {
                    setMensagemErro("Erro renomeando diretorio Exporta\\");
                    return false;
                }
            }
            if (diretorio.mkdir() == false) {
                setMensagemErro("Erro criando diretorio Exporta\\");
                return false;
            }
            diretorio = new File("Exporta\\ctrl");
            if (!diretorio.exists()) {
                diretorio.mkdir();
            }

            diretorio = new File("Exporta\\ctrl\\XmlTabelas");
            if (!diretorio.exists()) {
                diretorio.mkdir();
            }

            break;
        }
        // Importing and configuring only require an existing Exporta; nothing is created, and
        // other actions pass unchanged.
        case PrileRen.ACAO_IMPORTAR: {
            if (!diretorio.exists()) {
                setMensagemErro("Diretorio Exporta\\ n\u00E3o encontrado.");
                return false;
            }
            break;
        }
        case PrileRen.ACAO_CONFIGURAR: {
            if (!diretorio.exists()) {
                setMensagemErro("Diretorio Exporta\\ n\u00E3o encontrado.");
                return false;
            }
            break;
        }
        default:
            break;
        }
        return true;
    }

    public int getAcao() {
        return acao;
    }

    public void setAcao(int acao) {
        this.acao = acao;
    }

    public String getMensagemErro() {
        return mensagemErro;
    }

    public void setMensagemErro(String mensagemErro) {
        this.mensagemErro = mensagemErro;
    }
}
