package dominio.utilitarios;

/**
 * Controlador das operacoes em strings.
 */
public class CtrlStrings {

    /**
     * Retorna uma String com n espacos em branco, com n=aiTamanho
     * @param aiTamanho quantidade de espacos na string retornada
     * @return String com aiTamanho espacos em branco
     */
    public String getEspacos(int aiTamanho){
        String lsEspacos = "";

        for (int i = 0; i < aiTamanho; i++)
            lsEspacos = lsEspacos + " ";

        return lsEspacos;
    }

    /**
     * Retorna uma String que contem os elementos de um array de Strings,
     * separado pelo asSeparador
     * Ex: array: [abc, def, ghi] , separador = -; o metodo retornara
     * "abc-def-ghi"
     * @param asArray Array de String para ser transformado em String
     * @param asSeparador Separador
     * @return String
     */
    public String arrayToString(String[] asArray, String asSeparador){
        String lsString = "";

        for (int i = 0; i < asArray.length; i++) {
            if (i>0){
                lsString=lsString+asSeparador;
            }
            lsString = lsString + asArray[i];
        }

        return lsString;
    }

    /**
     * Retorna uma String que contem apenas caracteres e digitos. ex.:
     * "555.244.666-45" ficara "55524466645"
     * @param asTexto String da qual devemos retirar mascara.
     * @return String sem caracteres diferentes de digitos e letras
     */
    public String retiraMascara(String asTexto){
        String lsTexto = "";

        for(int i = 0; i < asTexto.length(); i++){
            char lcLetra = asTexto.charAt(i);

            if (Character.isLetter(lcLetra) || Character.isDigit(lcLetra))
                lsTexto = lsTexto + Character.toString(lcLetra);
        }

        return lsTexto;

    }

    /**
     * Devolve uma String em que cada sequencia de escape hexadecimal no
     * formato barra invertida, um caractere qualquer e dois digitos
     * hexadecimais (ex.: \'e9) e substituida pelo caractere correspondente.
     * Os demais caracteres sao mantidos.
     * @param asHex String com os hexadecimais
     * @return String
     */
    public String hexToString(String asHex){
        String lsTexto = "";
        String lsTemp;

        for(int i = 0; i < asHex.length(); i++){
            lsTemp = asHex.substring(i, i+1);
            if (lsTemp.equals("\\")){
                lsTemp  = asHex.substring(i+2, i+4);
                lsTemp  = new Character((char) Integer.valueOf(lsTemp,16).intValue()).toString();
                i+=3;
            }
            lsTexto = lsTexto + lsTemp;
        }

        return lsTexto;
    }

}
