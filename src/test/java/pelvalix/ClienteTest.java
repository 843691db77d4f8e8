/*
 * Runs Cliente end to end against an in-process NotificacionRecaudoStandIn endpoint that is
 * published fresh before each test and stopped after it, so what it remembers of earlier
 * confirmations never carries over to the next test. Tests that check what was sent read and clear
 * database rows through UpdateTest's ejecutar and leer, and salida captures printed output.
 * Replies are checked with contains because each reply starts with a padded heading.
 */
package pelvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelvalix.data.UpdateTest.ejecutar;
import static pelvalix.data.UpdateTest.leer;
import static pelvalix.data.UpdateTest.salida;

import javax.xml.ws.Endpoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pelvalix.data.Update;

import standin.NotificacionRecaudoStandIn;
import value.ConfirmarRecaudoInput;
import value.ReferenciarRecaudoInput;

/** Each test publishes a fresh stand-in of the service where Parametrosvalleita points. */
public class ClienteTest {

    /**
     * A minimal request that holds only the three elements the service requires.
     */
    private static final String CONFIRMACION = "<confirmar-recaudo-input><nro_cuenta>010110419</nro_cuenta>"
            + "<referencia1>T-4</referencia1><total_transaccion>2110000</total_transaccion></confirmar-recaudo-input>";

    private final Cliente cliente = new Cliente();
    private Endpoint servicio;

    @Before
    public void publicar() {
        servicio = NotificacionRecaudoStandIn.publicar(0);
    }

    @After
    public void detener() {
        // A test may have stopped the first endpoint and stored a new one in servicio, so this
        // stops whichever one it holds now and frees the port.
        if (servicio != null) {
            servicio.stop();
        }
    }

    @Test
    public void rawSendsReturnTheReply() {
        assertTrue(cliente.confirmarRecaudo(CONFIRMACION).contains("Datos Almacenados: referencia T-4, cuenta 010110419, valor 2110000"));
        // Renaming both root tags turns the confirmation body into a referencing request, because
        // each operation checks the root name.
        String referencia = CONFIRMACION.replace("confirmar-", "referenciar-");
        assertTrue(cliente.referenciarRecaudo(referencia).contains("Referencia registrada: referencia T-4"));
    }

    @Test
    public void rawSendsGiveTheErrorTextOrTimeout() {
        // With nothing listening, Cliente is expected to return error text naming the host and
        // port instead of throwing.
        servicio.stop();
        String caido = cliente.confirmarRecaudo(CONFIRMACION);
        assertTrue(caido, caido.contains("127.0.0.1:18089"));
        // A 6000 ms delay is long enough that both operations are expected to answer timeout 5.
        servicio = NotificacionRecaudoStandIn.publicar(6000);
        assertEquals("timeout 5", cliente.confirmarRecaudo(CONFIRMACION));
        assertEquals("timeout 5", cliente.referenciarRecaudo(CONFIRMACION));
    }

    @Test
    public void mainPrintsTestAndSends() {
        String impreso = salida(() -> Cliente.main(new String[0]));
        assertTrue(impreso.startsWith("test"));
        assertTrue(impreso.contains("URL conf http://127.0.0.1:18089/"));
    }

    @Test
    public void sondaReferencingEscapesValues() {
        // The ampersand in T&5 would break raw XML, so getting it back intact shows that the value
        // was escaped.
        String rs = cliente.referenciarRecaudoSonda("20261217", "T&5", "2110000", "20261231");
        assertTrue(rs, rs.contains("Referencia registrada: referencia T&5, cuenta 010110419, valor 2110000"));
    }

    @Test
    public void sondaConfirmationIsRecordedThenSent() throws Exception {
        // Clears rows left by earlier runs, so the select below sees only what this call writes.
        ejecutar("urldb_sd", "delete from tbl_log_enviado where referencia='T-6'");
        String rs = cliente.confirmarRecaudoSonda("20261217", "1", "101500", "T-6", "20261231", "2110000", "881918");
        assertTrue(rs, rs.contains("Datos Almacenados: referencia T-6, cuenta 010110419, valor 2110000"));
        String enviado = leer("urldb_sd", "select enviado from tbl_log_enviado where referencia='T-6' and nro_cuenta='010110419'");
        assertTrue(enviado, enviado.contains("<nro_autorizacion>881918</nro_autorizacion>"));
    }

    @Test
    public void samplesPrintRequestAndReply() {
        String impreso = salida(() -> {
            cliente.testConfirmacion();
            cliente.testReferenciacion();
        });
        assertTrue(impreso.contains("Datos Almacenados: referencia 990100000001004156"));
        assertTrue(impreso.contains("Referencia registrada: referencia 990100000000972843"));
    }

    @Test
    public void pseReferencingPadsTheReferenceAndAddsDecimals() {
        // Expected: reference 12345 becomes 370 followed by the reference zero-padded to fifteen
        // digits (370000000000012345); a 20-digit reference just gets 370 in front with nothing
        // cut; amount 21100 gains two decimals, giving 2110000.
        String rs = cliente.referenciarPasaportePSE("20261217", "12345", "R2", "21100", "20261231", "1");
        assertTrue(rs, rs.contains("referencia 370000000000012345, cuenta 010936748, valor 2110000"));
        assertEquals("37012345678901234567890", cliente.ajustarReferencia("12345678901234567890"));
    }

    @Test
    public void pseConfirmationDropsTheDecimalPoint() {
        // 21100.00 is expected to reach the service as 2110000, with the decimal point dropped.
        String rs = cliente.confirmarRecaudoPasaportePSE("20261217", "1", "101500", "370000000000012345", "20261231", "21100.00", "881918", "1");
        assertTrue(rs, rs.contains("Datos Almacenados: referencia 370000000000012345, cuenta 010936748, valor 2110000"));
    }

    @Test
    public void objectConfirmationIsMarshalledRecordedAndSent() throws Exception {
        ejecutar("urldb_sd", "delete from tbl_log_enviado where referencia='T-10'");
        ConfirmarRecaudoInput entrada = new ConfirmarRecaudoInput();
        entrada.setUsuario("o'brien");
        entrada.setNroCuenta("010110419");
        entrada.setReferencia1("T-10");
        entrada.setTotalTransaccion("2110000");
        assertTrue(cliente.confirmarRecaudoObj(entrada).contains("Datos Almacenados: referencia T-10, cuenta 010110419"));
        String enviado = leer("urldb_sd", "select enviado from tbl_log_enviado where referencia='T-10' and nro_cuenta='010110419'");
        assertTrue(enviado, enviado.contains("<confirmar-recaudo-input>") && enviado.contains("<usuario>obrien</usuario>"));
    }

    @Test
    public void objectReferencingIsMarshalledAndSent() {
        ReferenciarRecaudoInput entrada = new ReferenciarRecaudoInput();
        entrada.setNroCuenta("010936748");
        entrada.setReferencia1("T-11");
        entrada.setTotalTransaccion("500");
        assertTrue(cliente.referenciarRecaudoObj(entrada).contains("Referencia registrada: referencia T-11, cuenta 010936748, valor 500"));
    }

    @Test
    public void sondaStoresAcceptedCountsRefusedAndGivesUpPastMax() throws Exception {
        // Seeds three rows for account 010110419 with amounts padded to seventeen digits; T-SA and
        // T-SB are unsent and T-SC is already marked sent.
        String columnas = "insert into tbl_notificaciones (referencia1, nro_cuenta, codigo_iac, jornada, fecha_transaccion, "
                + "hora_transaccion, nro_autorizacion, fecha_vence, oficina, total_transaccion, enviado) values ";
        ejecutar("urldb_ws", "delete from tbl_notificaciones where referencia1 like 'T-S%'",
                "delete from tbl_comercios_occ where cuenta='010110419'",
                columnas + "('T-SA', '010110419', '7709998394001', '1', '20261201', '101500', '1', '20261231', '19', '00000000002110000', 0), "
                + "('T-SB', '010110419', '7709998394001', '1', '20261201', '101500', '2', '20261231', '19', '00000000000000500', 0), "
                + "('T-SC', '010110419', '7709998394001', '1', '20261201', '101500', '3', '20261231', '19', '00000000000000700', 1)");
        ejecutar("urldb_sd", "delete from tbl_log_respuesta where referencia like 'T-S%'",
                "replace into tbl_empresas values ('010110419', 1)");
        // Confirmed once already, so the stand-in refuses the sonda's confirmation.
        cliente.confirmarRecaudoSonda("20261201", "1", "101500", "T-SB", "20261231", "500", "2");
        cliente.confirmarRecaudoSonda("20261201", "1", "101500", "T-SC", "20261231", "700", "3");

        try {
            SondaValleEstampillasBanco.main(new String[0]);

            String estado = "select concat(notificacion_pago, enviado, ' ', ifnull(response_emp, '')) from tbl_notificaciones where referencia1=";
            // An accepted reply is expected to give state 2 and sent flag 0, and to be stored
            // without its padded heading.
            assertEquals("20 Datos Almacenados: referencia T-SA, cuenta 010110419, valor 2110000, sin referenciar", leer("urldb_ws", estado + "'T-SA'"));
            assertEquals("01 ", leer("urldb_ws", estado + "'T-SB'"));
            assertTrue(leer("urldb_ws", estado + "'T-SC'").startsWith("31 Rechazado"));
            // T-SA and T-SB are each expected to count one attempt, and the refused T-SC two.
            String intentos = "select group_concat(envios) from tbl_log_respuesta where referencia=";
            assertEquals("1", leer("urldb_sd", intentos + "'T-SA'"));
            assertEquals("1", leer("urldb_sd", intentos + "'T-SB'"));
            assertEquals("2", leer("urldb_sd", intentos + "'T-SC'"));

            // What the sonda does with an accepted reply holding a quote, and with a timeout past max.
            Update update = new Update();
            // The quote in d'agosto must be stored intact, so the SQL built for it has to handle
            // quotes.
            update.updateRespuesta("T-SA", "Datos Almacenados: recaudo d'agosto", "010110419", "");
            assertEquals("20 Datos Almacenados: recaudo d'agosto", leer("urldb_ws", estado + "'T-SA'"));
            update.insertaRespuestaIntentos("T-SB", "timeout 5", "010110419", 0);
            assertEquals("31 timeout 5", leer("urldb_ws", estado + "'T-SB'"));
        } finally {
            // Runs even if an assertion fails, so later runs start from the same rows.
            ejecutar("urldb_ws", "delete from tbl_notificaciones where referencia1 like 'T-S%'");
        }
    }
}
