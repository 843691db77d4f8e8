/*
 * Runs one confirmation pass: Update lists pending references, each reference's transaction data
 * goes through Cliente.confirmarRecaudoSonda, and the reply decides what is written back. Also
 * builds today's date as year plus two-digit month and day.
 */
package pelvalix;

import pelvalix.data.Transaccion;
import pelvalix.data.Update;

import java.util.Calendar;
import java.util.List;

public class SondaValleEstampillasBanco {

    public void proceso() {

        Update sql = new Update();
        List<String> filas = sql.getPendientes();
        Cliente c = new Cliente();
        System.out.println("cantidad " + filas.size());
        for (String referencia : filas) {
            int valida = 0;
            Transaccion transaccion = sql.getDatosTransacciones(referencia);
            String rs = c.confirmarRecaudoSonda(transaccion.getFechaPago(), transaccion.getJornada(),
                    transaccion.getHora(), transaccion.getReferencia(), transaccion.getFechaVence(),
                    transaccion.getValor(), transaccion.getId());
            System.out.println("rs " + rs);
            if (rs.indexOf("Almacenados") > 0) {
                // substring(100, ...) drops the first 100 characters, so the reply must be at
                // least 100 long here.
                sql.updateRespuesta(transaccion.getReferencia(), rs.substring(100, rs.length()),"010110419","");
                valida = 1;
            }
            // Each reference gets an attempt record with the full reply, error text included.
            // valida is 1 only after a stored response.
            sql.insertaRespuestaIntentos(transaccion.getReferencia(), rs,"010110419", valida);
        }
        filas.clear();
    }

    public static void main(String args[]) {
        new SondaValleEstampillasBanco().proceso();
    }

    public String getFechaSinFormato() {
        Calendar calendar = Calendar.getInstance();
        String dia = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, hence the +1.
        String mes = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String year = String.valueOf(calendar.get(Calendar.YEAR));

        dia = completarConCeros(2, dia);
        mes = completarConCeros(2, mes);
        return year + mes + dia;
    }

    // Left-pads val with zeros up to len characters.
    public String completarConCeros(int len, String val) {
        int lenVal = val.length();
        char c[] = new char[len];

        for (int i = 0; i < (len - lenVal); i++) {
            c[i] = '0';
        }
        String ceros = new String(c);
        // Unfilled array slots hold char 0, which trim() strips, so completarConCeros(2, "7")
        // gives "07". If val is len or longer, val is returned unchanged.
        return ceros.trim() + val;
    }
}
