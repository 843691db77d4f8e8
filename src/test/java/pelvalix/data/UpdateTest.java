/*
 * Checks Update's date, hour, business-day and pending-notification queries against the database
 * by comparing each with a query run there directly. It also supplies helpers that ClienteTest
 * reuses: ejecutar runs statements, leer reads the first column of the first row, and salida
 * captures System.out. Each helper opens its own BD connection and closes it in finally.
 */
package pelvalix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.Test;

import pelvalix.SondaValleEstampillasBanco;

/** Runs against the local MariaDB with the project's schema loaded. */
public class UpdateTest {

    private static final ResourceBundle P = ResourceBundle.getBundle("Parametrosvalleita");
    private final Update update = new Update();

    /**
     * base is a bundle key such as urldb_ws or urldb_sd, not a URL; both databases share the same
     * user, password and driver.
     */
    private static BD conectar(String base) throws Exception {
        BD bd = new BD(P.getString("usuariodb"), P.getString("passworddb"), P.getString(base), P.getString("driver"));
        bd.conectar();
        return bd;
    }

    public static void ejecutar(String base, String... sentencias) throws Exception {
        BD bd = conectar(base);
        try {
            for (String sentencia : sentencias) {
                // With default auto-commit, a failing statement stops the ones after it but leaves
                // the earlier ones applied.
                bd.Exe(sentencia);
            }
        } finally {
            bd.Off();
        }
    }

    public static String leer(String base, String consulta) throws Exception {
        BD bd = conectar(base);
        try {
            // The row must be read before Off, because closing the connection also closes the
            // ResultSet; an empty result returns null.
            ResultSet rs = bd.ExeGet(consulta);
            return rs.next() ? rs.getString(1) : null;
        } finally {
            bd.Off();
        }
    }

    public static String salida(Runnable accion) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            accion.run();
        } finally {
            // Restored in finally, so an action that throws does not leave later output captured.
            System.setOut(original);
        }
        return buffer.toString();
    }

    @Test
    public void mainPrintsTheDatabaseHourAsHHMM() {
        // Reading the hour before and after main keeps the test passing if the minute turns over
        // in between.
        String antes = update.getHora();
        String impreso = salida(() -> Update.main(new String[0])).trim();
        String despues = update.getHora();
        assertTrue(impreso, impreso.matches("\\d{1,4}"));
        int hhmm = Integer.parseInt(impreso);
        // The values are compared as integers, so 0905 and 905 both match 09:05.
        assertTrue(impreso, hhmm == Integer.parseInt(antes.replace(":", "")) || hhmm == Integer.parseInt(despues.replace(":", "")));
    }

    @Test
    public void todayAndHourComeFromTheDatabase() throws Exception {
        assertEquals(leer("urldb_ws", "select date_format(now(), '%Y%m%d')"), update.getHoy());
        assertEquals(leer("urldb_ws", "select date_format(now(), '%H:%i')"), update.getHora());
    }

    @Test
    public void businessDaysSkipHolidays() throws Exception {
        // Two days back and two days ahead are working days (flag 0), and yesterday and tomorrow
        // are holidays (flag 1), so each expected result skips one holiday.
        ejecutar("urldb_ws",
                "delete from ref_calendario_laboral where fecha between curdate() - interval 5 day and curdate() + interval 5 day",
                "insert into ref_calendario_laboral values (curdate() - interval 2 day, 0), (curdate() - interval 1 day, 1), "
                + "(curdate() + interval 1 day, 1), (curdate() + interval 2 day, 0)");
        assertEquals(leer("urldb_ws", "select curdate() + interval 2 day"), update.getSiguienteDiaHabil());
        assertEquals(leer("urldb_ws", "select curdate() - interval 2 day"), update.getDiaHabilAnterior());
    }

    @Test
    public void localClockGivesTodayWithZeros() {
        SondaValleEstampillasBanco sonda = new SondaValleEstampillasBanco();
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), sonda.getFechaSinFormato());
        assertEquals("07", sonda.completarConCeros(2, "7"));
        assertEquals("12", sonda.completarConCeros(2, "12"));
        assertTrue(update.getHoraSonda().matches(LocalDate.now() + " \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void pendingAreUnsentNotificationsOfTheAccountAfterTheLastQuery() throws Exception {
        String columnas = "insert into tbl_notificaciones (referencia1, nro_cuenta, fecha_transaccion, total_transaccion, notificacion_pago) values ";
        // Only T-P1 and T-P2 are expected to be pending: T-P2 matches despite its leading zeros,
        // T-P3 has notificacion_pago 2, T-P4 is dated before the 20260101 cutoff, and T-P5 belongs
        // to another account.
        ejecutar("urldb_ws", "delete from tbl_notificaciones where referencia1 like 'T-P%'",
                "replace into tbl_comercios_occ values ('010110419', '20260101')",
                columnas + "('T-P1', '010110419', '20260601', '1', '0'), ('T-P2', '00000000010110419', '20260601', '1', '0'), "
                + "('T-P3', '010110419', '20260601', '1', '2'), ('T-P4', '010110419', '20251231', '1', '0'), "
                + "('T-P5', '010936748', '20260601', '1', '0')");
        try {
            List<String> pendientes = update.getPendientes();
            assertTrue(pendientes.contains("T-P1"));
            assertTrue(pendientes.contains("T-P2"));
            assertFalse(pendientes.contains("T-P3"));
            assertFalse(pendientes.contains("T-P4"));
            assertFalse(pendientes.contains("T-P5"));
            // Without the tbl_comercios_occ row there is no cutoff, so T-P4 is expected to be
            // pending as well.
            ejecutar("urldb_ws", "delete from tbl_comercios_occ where cuenta='010110419'");
            assertTrue(update.getPendientes().contains("T-P4"));
        } finally {
            ejecutar("urldb_ws", "delete from tbl_notificaciones where referencia1 like 'T-P%'");
        }
    }
}
