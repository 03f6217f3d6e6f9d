package dominio.utilitarios;

/**
 * Classe com conversões de tipos
 */

public class Conversoes {

    /**
     * Converte uma string hexadecimal para String; um caractere acima de \xFF, que
     * converteStringToHex deixa como está, é copiado como está
     * @param asHex String hexadecimal
     * @return String "normal", não mais em hexadecimal
     */
    public String converteHexToString(String asHex){
        String lsTexto = "";
        String lsHex   = asHex;

        for(int i = 0; i < lsHex.length(); i+=2){
            if (lsHex.charAt(i) > 255) {
                // um só caractere, não duas casas
                lsTexto = lsTexto + lsHex.charAt(i);
                i--;
                continue;
            }
            String lsTemp = lsHex.substring(i, i+2);
            lsTexto = lsTexto + new Character((char) Integer.valueOf(lsTemp,16).intValue()).toString();
        }

        return lsTexto;
    }

    /**
     * Converte uma String para hexadecimal, duas casas por caractere até \xFF; os acima de
     * \xFF, que duas casas não comportam, ficam como estão
     * @param asTexto String
     * @return String hexadecimal equivalente
     */
    public String converteStringToHex(String asTexto){
        String lsTexto = asTexto;
        String lsHex   = "";

        for(int i = 0; i < lsTexto.length(); i++){
            String lsTemp = "00" + Integer.toHexString(lsTexto.charAt(i));

            lsHex = lsHex + (lsTexto.charAt(i) > 255 ? lsTexto.substring(i, i+1) : lsTemp.substring(lsTemp.length()-2,lsTemp.length()));

        }
        return lsHex;
    }

}
