/*
 * Holds the loaded table list and derives from it a load order, an XML listing and a text report
 * of references to one table. ordenaTabelas places each table after the tables its foreign keys
 * point to. It tracks progress in the iiOrdenado flags, which verificaPendencias reads, so
 * verificaPendencias only works during or after an ordering pass. The list must be filled by
 * carregarTabelas or setListaTabelas before any lookup or output method runs.
 */
package prileren;

import dominio.database.Conexao;
import dominio.utilitarios.XMLFormatacao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;


public class CtrlTabelas {
    private Vector<Tabela> listaTabelas;
    /**
     * One flag per position in listaTabelas, set to 1 once that table has been placed. Each
     * ordenaTabelas call allocates it anew.
     */
    private int[] iiOrdenado;

    /**
     * Points to the most recently constructed instance.
     */
    public static CtrlTabelas id;

    public CtrlTabelas() {
        id = this;
    }

    /**
     * Matches on the bare name, trimmed and without case, not on the creator. Returns the first
     * index found, or -1.
     */
    public int findTabela(String asTabela) {
        int liIndex = -1;
        for (int i = 0; i < listaTabelas.size(); i++) {
            if (listaTabelas.get(i).getName().toLowerCase().trim().equals(asTabela.toLowerCase().trim())) {
                liIndex = i;
                break;
            }
        }
        return liIndex;
    }

    /**
     * True when every foreign key that has this table as child points to the table itself, to a
     * table outside the list, or to a table already placed.
     */
    public boolean verificaPendencias(CtrlForeignKeys aListaForeignKeys, Tabela aTabela) {
        String lsTabela = aTabela.getName().toLowerCase().trim();
        for (int i = 0; i < aListaForeignKeys.getLista().size(); i++) {
            String lsTabelaChild = aListaForeignKeys.getLista().get(i).getChildTable().getName().toLowerCase().trim();
            String lsTabelaParent = aListaForeignKeys.getLista().get(i).getParentTable().getName().toLowerCase().trim();
            if (lsTabela.equalsIgnoreCase(lsTabelaChild)) {
                if (!lsTabela.equalsIgnoreCase(lsTabelaParent)) {
                    int liFind = findTabela(lsTabelaParent);
                    if (liFind >= 0) {
                        if (iiOrdenado[liFind] == 0) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Works in repeated passes. Each pass appends, in list order, every unplaced table whose
     * parents are placed, and a table placed earlier in a pass already counts for later ones.
     * Example, list A, B, C with A and B pointing at each other and C free: the first pass gives
     * C, the next places nothing so A is forced, then B, giving C, A, B. Every pass places at
     * least one table, so the loop ends.
     */
    public Vector<Tabela> ordenaTabelas(CtrlForeignKeys aListaForeignKeys) {
        Vector<Tabela> lvTabelas = new Vector<Tabela>();
        iiOrdenado = new int[listaTabelas.size()];
        boolean lbContinuar = true;
        while (lbContinuar) {
            lbContinuar = false;
            boolean lbOrdenou = false;
            for (int i = 0; i < listaTabelas.size(); i++) {
                if (iiOrdenado[i] != 1) {
                    lbContinuar = true;
                    if (verificaPendencias(aListaForeignKeys, listaTabelas.get(i))) {
                        lvTabelas.add(listaTabelas.get(i));
                        iiOrdenado[i] = 1;
                        lbOrdenou = true;
                    }
                }
            }
            if (!lbOrdenou) {
                lbContinuar = false;
                // Tables still left wait on each other (a cycle of FKs): the first of them goes
                // in, so that the others can follow it.
                for (int i = 0; i < listaTabelas.size(); i++) {
                    if (iiOrdenado[i] != 1) {
                        lvTabelas.add(listaTabelas.get(i));
                        iiOrdenado[i] = 1;
                        lbContinuar = true;
                        break;
                    }
                }
            }
        }
        return lvTabelas;
    }

    /**
     * Writes every table's XML at level 1 inside a level-0 listaTabelas element, encoded with the
     * platform default charset, replacing the file. Returns 1, or -1 on an I/O error.
     */
    public int gravarXML(String nomeFile) {
        FileOutputStream lGravaDados = null;
        int liRet = 1;

        try {
            lGravaDados = new FileOutputStream(new File(nomeFile));

            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < getListaTabelas().size(); i++) {
                sb.append((getListaTabelas().get(i)).getXML(1));
            }
            String lsListaTabelas = XMLFormatacao.formataTagPai(0, "listaTabelas", sb.toString());
            lGravaDados.write(lsListaTabelas.getBytes());
        } catch (IOException ex) {
            System.out.print("Erro criando arquivo XML de tabelas()");
            ex.printStackTrace();
            liRet = -1;
        } finally {
            if (lGravaDados != null) {
                try {
                    lGravaDados.close();
                } catch (IOException ex) {
                }
            }
        }

        return liRet;
    }


    /**
     * Replaces the whole list with the given creator's tables; columns are loaded only when asked.
     */
    public void carregarTabelas(Conexao conexao, String creator, boolean loadColunas) {
        Retrieve lRetrieve = new Retrieve(conexao);
        setListaTabelas(lRetrieve.loadTabela(creator));
        if (loadColunas) {
            carregarColunas(conexao);
        }
    }

    public void carregarColunas(Conexao conexao) {
        Retrieve lRetrieve = new Retrieve(conexao);
        // Runs once on this same Retrieve before any per-table column load, so keep this order and
        // the shared instance.
        lRetrieve.carregaColunasNaoExportar();
        for (int i = 0; i < getListaTabelas().size(); i++) {
            Tabela lTabela = getListaTabelas().get(i);
            lTabela.setColunas(lRetrieve.loadTabelaColuna(lTabela));
        }
    }

    /**
     * Compares creator and name without case; returns the first match, or null.
     */
    public Tabela getTabela(String criador, String nome) {
        Tabela lRet = null;
        for (int i = 0; i < getListaTabelas().size(); i++) {
            Tabela lTabela = getListaTabelas().get(i);
            if (lTabela.getCriator().equalsIgnoreCase(criador) && lTabela.getName().equalsIgnoreCase(nome)) {
                lRet = lTabela;
                break;
            }
        }
        return lRet;
    }

    /**
     * Returns the first table whose full name matches without case, or null.
     */
    public Tabela getTabela(String fullName) {
        Tabela lRet = null;
        for (int i = 0; i < getListaTabelas().size(); i++) {
            Tabela lTabela = getListaTabelas().get(i);
            if (lTabela.getFullName().equalsIgnoreCase(fullName)) {
                lRet = lTabela;
                break;
            }
        }
        return lRet;
    }
    public Vector<Tabela> getListaTabelas() {
        return listaTabelas;
    }

    public void setListaTabelas(Vector<Tabela> listaTabelas) {
        this.listaTabelas = listaTabelas;
    }

    /**
     * Reports each table that ConfExpImp marks for export. When relacionarComTabela returns text
     * for asTabela, the table gets a Tabela block with that text. Otherwise its full name goes to
     * a closing list, where each line starts with its index from 0. Any exception is printed and
     * returns -1.
     */
    public int gravarSqlReferencias(String asArquivo, String asTabela,
                                    CtrlForeignKeys listaFKs) {
        Vector<String> lsNaoRelacionou = new Vector<String>();
        FileOutputStream lGravaDados = null;
        int liRet = 1;
        ConfExpImp lconf = new ConfExpImp();
        try {
            lGravaDados = new FileOutputStream(new File(asArquivo));
            StringBuffer lSB = new StringBuffer("");
            for (int i = 0; i < getListaTabelas().size(); i++) {
                if (lconf.isExportar(getListaTabelas().get(i))) {
                    String lsReslcionamento = listaFKs.relacionarComTabela(getListaTabelas().get(i), asTabela, "").toString();
                    if (lsReslcionamento.length() > 0) {
                        lSB.append("Tabela: " + getListaTabelas().get(i).getFullName());
                        lSB.append("\r\n");
                        lSB.append(lsReslcionamento);
                        lSB.append("\r\n");
                        lSB.append("\r\n");
                    } else {
                        lsNaoRelacionou.add(getListaTabelas().get(i).getFullName());
                    }
                }
            }
            lSB.append("\r\n");
            lSB.append("\r\nNão psossuem relacionamento com a tabela: " + asTabela);
            lSB.append("\r\n-------------------------------------------------------------------");
            for (int i = 0; i < lsNaoRelacionou.size(); i++) {
                lSB.append("\r\n" + i + " ");
                lSB.append(lsNaoRelacionou.get(i));
            }
            lGravaDados.write(lSB.toString().getBytes());
        } catch (Exception e) {
            System.out.print(e);
            liRet = -1;
        } finally {
            if (lGravaDados != null) {
                try {
                    lGravaDados.close();
                } catch (IOException ex) {
                }
            }
        }
        return liRet;
    }

}
