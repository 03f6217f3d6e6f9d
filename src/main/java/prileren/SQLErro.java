/*
 * Holds one failed SQL command as SQLStm.execute records it: the SQLException's state, native code
 * and message, plus the command text and the caller's line number, which is 0 when an execute
 * overload without a line is used.
 */
package prileren;

public class SQLErro {
	private String SQLState;
	private int ErrorCode;
	private String message;
	private String comando;
	private int linha;

	public String getSQLState() {
		return SQLState;
	}

	public void setSQLState(String sqlState) {
		SQLState = sqlState;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(int nativeError) {
		ErrorCode = nativeError;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String messageError) {
		message = messageError;
	}

	public String getComando() {
		return comando;
	}

	public void setComando(String comando) {
		this.comando = comando;
	}

	public int getLinha() {
		return linha;
	}

	public void setLinha(int linha) {
		this.linha = linha;
	}
}
