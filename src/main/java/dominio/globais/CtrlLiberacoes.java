/*
 * Loads release records (liberacoes) from the database once, in the constructor, and keeps them in
 * memory for lookup by serial number. It first builds a key string, then reads either the
 * sysliberacao2 table or the sysliberacao table, depending on which exists. Most text columns go
 * through a character-wise subtraction cipher with that key, and the sysliberacao2 columns pass
 * through CtrlCriptografia first. getLiberacao only searches the cached list and never queries
 * again.
 */
package dominio.globais;

import dominio.database.Conexao;
import dominio.utilitarios.CtrlCriptografia;

import java.util.Vector;

import prileren.SQLStm;

public class CtrlLiberacoes {
	private Conexao conexao;
	/**
	 * Filled once by lerLiberacoes in the constructor; it is empty, not null, when the query fails
	 * or returns no rows.
	 */
	private Vector<Liberacao> liberacoes;
	private String   chave;

	public CtrlLiberacoes(Conexao aConexao) {
		setConexao(aConexao);
		// Valores da chave: substituir pelos valores reais
		setChave(encryptKey(new int[] {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00}));
		setLiberacoes(lerLiberacoes());
	}

	/**
	 * Turns each value v at position i into the character 2v + i + 1, reduced by repeated
	 * subtraction of 255 until it is at most 255; for example v = 0x80 at i = 0 gives 257, then 2.
	 */
	private String encryptKey(int[] aiValores) {
		String lsKey = "";
		int liTotal = aiValores.length;
		int liIndex;
		int liTmp;
		
		for(liIndex = 0; liIndex < liTotal; liIndex++) {
			liTmp = aiValores[liIndex] + aiValores[liIndex] + (liIndex + 1);
			
			while (liTmp > 0xff) {
				liTmp -= 0xff;
			}
			
			lsKey += (char) liTmp;
		}
		
		return lsKey;
	 }
	
	/**
	 * Reverses a per-character shift: each character minus the key character at the same position,
	 * cycling through the key, with 255 added to results below 1. With key "A" (65), 'B' (66)
	 * gives 1, while 'A' gives 0 and so becomes 255. Returns null when either argument is null.
	 */
	private String decrypt(String asString, String asChave) {
		if (asString == null || asChave==null) {
			return null;
		}
		
		int liTamanho = asString.length();
		String lsValor = "";
		int 	 liChave  = 0;
		int  liTemp;
		
		for (int i=0; i<liTamanho; i++) {
			liTemp = asString.charAt(i) - asChave.charAt(liChave++);
			// Wraps the key index so a key shorter than the text repeats.
			if (liChave>=asChave.length()) {
				liChave = 0;
			}
			if (liTemp<1) {
				liTemp += 0xff;
			}
			lsValor += (char) liTemp;
		}
		
		return lsValor;		
	}	
	

	/**
	 * Linear search that returns the first record whose decrypted serial number equals
	 * asNumeroSerie, or null when none matches.
	 */
	public Liberacao getLiberacao(String asNumeroSerie) {
		Liberacao liberacao = null;
		
		for (int i=0; i < getLiberacoes().size(); i++) {
			if (((Liberacao) getLiberacoes().get(i)).getNumeroSerie().equals(asNumeroSerie)) {
				liberacao = (Liberacao) getLiberacoes().get(i);
				break;
			}
		}
		
		return liberacao;
	}

	/**
	 * Asks the system catalog whether a table named sysliberacao2 exists, comparing the name in
	 * lower case; false when the query fails or returns no row.
	 */
	private boolean isExisteNovaSysLiberacao() {
		SQLStm stm = new SQLStm(getConexao());
		boolean lbRetorno = false;
		String lsSql = "select 1 from sys.SYSTABLE as systables where lower(systables.table_name) = 'sysliberacao2'";

		if (stm.execute(lsSql,false)) {
			if (stm.next()) {
				lbRetorno = (stm.getInt(1) == 1);	
				stm.closeStatement();
			}
		}
		
		return lbRetorno;
	}	

	private Vector<Liberacao> lerLiberacoes() {
		Vector<Liberacao> liberacoes = new Vector<Liberacao>();
		CtrlCriptografia ctrlCript = new CtrlCriptografia();
		String lsSql;
		SQLStm stm = new SQLStm(getConexao());

		// In this branch each text field is decoded by CtrlCriptografia before the key-based
		// decrypt; database, release, nec and inf_banco are stored as-is in both branches.
		if (isExisteNovaSysLiberacao()) {
			lsSql = "select i_liberacao,cliente,database,noserie,noserie_ant,senha,versao,releases,nec,inf_banco from bethadba.sysliberacao2";
			if (stm.execute(lsSql,false)) {
				while (stm.next()) {
					Liberacao liberacao = new Liberacao();
					liberacao.setLiberacao(stm.getInt("i_liberacao"));
					liberacao.setCliente(decrypt(ctrlCript.descriptografa(stm.getString("cliente")),getChave()));
					liberacao.setDatabase(stm.getString("database"));								
					liberacao.setNumeroSerie(decrypt(ctrlCript.descriptografa(stm.getString("noserie")),getChave()));
					liberacao.setNumeroSerieAnterior(decrypt(ctrlCript.descriptografa(stm.getString("noserie_ant")),getChave()));
					liberacao.setSenha(decrypt(ctrlCript.descriptografa(stm.getString("senha")),getChave()));
					liberacao.setVersao(decrypt(ctrlCript.descriptografa(stm.getString("versao")),getChave()));
					liberacao.setRelease(stm.getInt("releases"));
					liberacao.setNec(stm.getInt("nec"));								
					liberacao.setInf_banco(stm.getString("inf_banco"));
					
					liberacoes.add(liberacao);
				}
				stm.closeStatement();
			}
		} else {
			lsSql = "select i_liberacao,cliente,database,noserie,noserie_ant,senha,versao,releases,nec,inf_banco from bethadba.sysliberacao";
			if (stm.execute(lsSql,false)) {
				while (stm.next()) {
					Liberacao liberacao = new Liberacao();
					liberacao.setLiberacao(stm.getInt("i_liberacao"));
					liberacao.setCliente(decrypt(stm.getString("cliente"),getChave()));
					liberacao.setDatabase(stm.getString("database"));								
					liberacao.setNumeroSerie(decrypt(stm.getString("noserie"),getChave()));
					liberacao.setNumeroSerieAnterior(decrypt(stm.getString("noserie_ant"),getChave()));
					liberacao.setSenha(decrypt(stm.getString("senha"),getChave()));
					liberacao.setVersao(decrypt(stm.getString("versao"),getChave()));
					liberacao.setRelease(stm.getInt("releases"));
					liberacao.setNec(stm.getInt("nec"));								
					liberacao.setInf_banco(stm.getString("inf_banco"));
					
					liberacoes.add(liberacao);
				}
				stm.closeStatement();
			}
		}
		
		return liberacoes;
	}
	
	public Conexao getConexao() {
		return conexao;
	}

	public void setConexao(Conexao conexao) {
		this.conexao = conexao;
	}

	public Vector<Liberacao> getLiberacoes() {
		return liberacoes;
	}

	public void setLiberacoes(Vector<Liberacao> liberacoes) {
		this.liberacoes = liberacoes;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}
}
