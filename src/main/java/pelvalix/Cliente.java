/*
 * Builds request XML for the confirmarRecaudo and referenciarRecaudo operations of a JAX-WS
 * NotificacionRecaudo port and returns the service's reply as a string. The *Sonda and
 * *PasaportePSE methods concatenate mostly fixed field values with caller values passed through
 * escaparXml. They then delegate to confirmarRecaudo or referenciarRecaudo, which set 5000 ms
 * timeouts and turn exceptions into returned text. The *Obj methods marshal JAXB objects instead
 * and call the port directly. confirmarRecaudoSonda and confirmarRecaudoObj hand the request text
 * to Update.setEnviado before sending. The class keeps no fields, so calls share no state and need
 * no order.
 */
package pelvalix;

import pelvalix.data.Update;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.ws.BindingProvider;

import value.ConfirmarRecaudoInput;
import value.ReferenciarRecaudoInput;

import wsitavalle.NotificacionRecaudo;
import wsitavalle.NotificacionRecaudoWebServiceService;

public class Cliente {

    /**
     * Sends raw request XML and returns the service reply. Errors come back as the returned string
     * rather than as an exception: "timeout 5" when the message mentions SocketTimeoutException,
     * otherwise the exception message itself, or the exception's name when it has no message.
     * Callers must therefore inspect the text.
     */
    public String confirmarRecaudo(String confirmacionInputXML) {
        NotificacionRecaudo port = null;
        String rs = null;
        try {
            // A new service and port are built on every call, so no port or connection is kept
            // between calls.
            NotificacionRecaudoWebServiceService service = new NotificacionRecaudoWebServiceService();
            port = service.getNotificacionRecaudo();
            System.out.println("URL conf "+service.getWSDLDocumentLocation());
            ((BindingProvider) port).getRequestContext().put("com.sun.xml.ws.connect.timeout", 5000);
            ((BindingProvider) port).getRequestContext().put("com.sun.xml.ws.request.timeout", 5000);
            // The two request-context entries set just above limit the connect wait and the
            // response wait to 5000 ms each, which is what "timeout 5" refers to. Their key names
            // are those that the JAX-WS runtime (jaxws-rt) reads.
            rs = port.confirmarRecaudo(confirmacionInputXML);
        } catch (Exception e) {
            // Falling back to e.toString() keeps mensaje non-null, so the indexOf check below
            // cannot throw.
            String mensaje = e.getMessage() != null ? e.getMessage() : e.toString();
            // Only the message text is searched, so any exception whose message names
            // SocketTimeoutException after its first character is reported as "timeout 5".
            if (mensaje.indexOf("SocketTimeoutException") > 0) {
                return "timeout 5";
            } else {
                return mensaje;
            }
        }
        return rs;

    }

    /**
     * Uses the same per-call port, 5000 ms timeouts and exception-to-text handling as
     * confirmarRecaudo, and also prints the raw request before sending; a null reply from the port
     * comes back as null.
     */
    public String referenciarRecaudo(String referenciacionInputXML) {
        NotificacionRecaudo port = null;
        String rs = null;
        try {
            NotificacionRecaudoWebServiceService service = new NotificacionRecaudoWebServiceService();
            port = service.getNotificacionRecaudo();
            System.out.println("URL REF "+service.getWSDLDocumentLocation());
            System.out.println(referenciacionInputXML);
            System.out.println("TEST TIME");
            ((BindingProvider) port).getRequestContext().put("com.sun.xml.ws.connect.timeout", 5000);
            ((BindingProvider) port).getRequestContext().put("com.sun.xml.ws.request.timeout", 5000);
            rs = port.referenciarRecaudo(referenciacionInputXML);
        } catch (Exception e) {
            String mensaje = e.getMessage() != null ? e.getMessage() : e.toString();
            if (mensaje.indexOf("SocketTimeoutException") > 0) {
                return "timeout 5";
            } else {
                return mensaje;
            }
        }
        return rs;
    }

    /**
     * Builds a referencing request in which account, channel, office, terminal and time are fixed
     * and only amount, date, reference and due date come from the arguments. valor fills both
     * total_transaccion and efectivo unchanged, and every argument is escaped, so "5&6" is sent as
     * "5&amp;6".
     */
    public String referenciarRecaudoSonda(String fecha, String referencia, String valor, String fechaVence) {
        String xmlReferenciacion = "  <referenciar-recaudo-input><canal>99</canal><nro_cuenta>010110419</nro_cuenta><total_transaccion>"
                + escaparXml(valor) + "</total_transaccion>"
                + "<tipo_registro>389</tipo_registro>"
                + "<canje>00000000000000000</canje>"
                + "<ch_propios>00000000000000000</ch_propios>"
                + "<clave>CLAVE_PLACEHOLDER</clave>"
                + "<nro_terminal>03-144</nro_terminal>"
                + "<cod_producto>05</cod_producto>"
                + "<jornada>1</jornada>"
                + "<fecha_transaccion>" + escaparXml(fecha) + "</fecha_transaccion>"
                + "<operador>98420</operador>"
                + "<referencia2></referencia2>"
                + "<referencia1>" + escaparXml(referencia) + "</referencia1>"
                + "<oficina>256</oficina>"
                + "<ingreso_vario>00000000000000000</ingreso_vario>"
                + "<hora_transaccion>080500</hora_transaccion>"
                + "<usuario>000000000</usuario>"
                + "<fecha_vcmto>" + escaparXml(fechaVence) + "</fecha_vcmto>"
                + "<codigo_iac>7709998394001</codigo_iac>"
                + "<cod_banco>023</cod_banco>"
                + "<efectivo>" + escaparXml(valor) + "</efectivo>"
                + "</referenciar-recaudo-input>";

        // Failures reach the caller as text from referenciarRecaudo, not as exceptions.
        return referenciarRecaudo(xmlReferenciacion);
    }

    /**
     * Marshals the object with JAXB instead of concatenating strings. A marshalling failure is
     * printed and returned as text, and nothing is recorded or sent. No timeouts are set here,
     * and exceptions thrown by the port reach the caller.
     */
    public String confirmarRecaudoObj(ConfirmarRecaudoInput confirmacionInput) {
        // setEnviado on this Update runs only after marshalling succeeds, because a marshalling
        // error returns before it.
        Update sql = new Update();
        NotificacionRecaudoWebServiceService service = new NotificacionRecaudoWebServiceService();
        NotificacionRecaudo port = service.getNotificacionRecaudo();

        JAXBContext contextObj = null;
        Marshaller marshallerObj = null;
        StringWriter stringWriter = new StringWriter();
        try {
            contextObj = JAXBContext.newInstance(ConfirmarRecaudoInput.class);
            marshallerObj = contextObj.createMarshaller();
            // Formatted output adds line breaks and indentation, and that same text is both
            // recorded and sent.
            marshallerObj.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshallerObj.marshal(confirmacionInput, stringWriter);
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.toString();
        }
        System.out.println("URL conf "+service.getWSDLDocumentLocation());
        // Only the recorded copy has apostrophes removed. It is recorded before the port call, so
        // setEnviado runs even if the send then throws.
        sql.setEnviado(confirmacionInput.getReferencia1(), confirmacionInput.getNroCuenta(), stringWriter.toString().replace("'", ""));
        return port.confirmarRecaudo(stringWriter.toString());
    }

    /**
     * Marshals like confirmarRecaudoObj but records nothing through Update. Marshalling errors are
     * printed and returned as text, while port exceptions propagate because no catch or timeout
     * wraps the send.
     */
    public String referenciarRecaudoObj(ReferenciarRecaudoInput referenciacionInput) {

        NotificacionRecaudoWebServiceService service = new NotificacionRecaudoWebServiceService();
        NotificacionRecaudo port = service.getNotificacionRecaudo();

        JAXBContext contextObj = null;
        Marshaller marshallerObj = null;
        StringWriter stringWriter = new StringWriter();
        try {
            contextObj = JAXBContext.newInstance(ReferenciarRecaudoInput.class);
            marshallerObj = contextObj.createMarshaller();
            marshallerObj.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshallerObj.marshal(referenciacionInput, stringWriter);
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.toString();
        }
        System.out.println("URL REF "+service.getWSDLDocumentLocation());
        return port.referenciarRecaudo(stringWriter.toString());
    }

    /**
     * Builds the confirmation for one pending reference. Account, bank, office and terminal are
     * fixed, while date, session, time, reference, due date, amount and authorization id come from
     * the arguments; valor fills both efectivo and total_transaccion.
     */
    public String confirmarRecaudoSonda(String fecha, String jornada, String hora, String referencia, String vence, String valor, String id) {
        String cuenta="010110419";
        Update sql = new Update();
        String confirmacion = "<confirmar-recaudo-input>\n"
                + "<usuario>000000000</usuario>\n"
                + "<clave>CLAVE_PLACEHOLDER</clave>\n"
                + "<cod_banco>23</cod_banco>\n"
                + "<tipo_registro>185</tipo_registro>\n"
                + "<canal>99</canal>\n"
                + "<oficina>19</oficina>\n"
                + "<cod_producto>05</cod_producto>\n"
                + "<nro_cuenta>" + cuenta + "</nro_cuenta>\n"
                + "<operador>0</operador>\n"
                + "<fecha_transaccion>" + escaparXml(fecha) + "</fecha_transaccion>\n"
                + "<jornada>" + escaparXml(jornada) + "</jornada>\n"
                + "<hora_transaccion>" + escaparXml(hora) + "</hora_transaccion>\n"
                + "<nro_terminal>0</nro_terminal>\n"
                + "<codigo_iac>7709998394001</codigo_iac>\n"
                + "<referencia1>" + escaparXml(referencia) + "</referencia1>\n"
                + "<referencia2></referencia2>\n"
                + "<fecha_vcmto>" + escaparXml(vence) + "</fecha_vcmto>\n"
                + "<efectivo>" + escaparXml(valor) + "</efectivo>\n"
                + "<ch_propios>000</ch_propios> \n"
                + "<canje>000</canje> \n"
                + "<ingreso_vario>000</ingreso_vario>\n"
                + "<total_transaccion>" + escaparXml(valor) + "</total_transaccion>\n"
                + "<nro_autorizacion>" + escaparXml(id) + "</nro_autorizacion>\n"
                + "</confirmar-recaudo-input>";

        // setEnviado is called before sending, so it runs for every attempt, including those whose
        // reply turns out to be "timeout 5" or other error text.
        sql.setEnviado(referencia, cuenta, confirmacion.replace("'", ""));
        String rsConfirmacion = confirmarRecaudo(confirmacion);
        System.out.println(confirmacion + "\n Res: \n" + rsConfirmacion);
        // The reply may be error text rather than a service response;
        // SondaValleEstampillasBanco.proceso inspects it as text.
        return rsConfirmacion;
    }

    /**
     * Sends one fixed confirmation document through confirmarRecaudo and prints request and reply;
     * nothing is recorded through Update or returned.
     */
    public void testConfirmacion() {
        String confirmacion = "<confirmar-recaudo-input>\n"
                + "<usuario>000000000</usuario>\n"
                + "<clave>CLAVE_PLACEHOLDER</clave>\n"
                + "<cod_banco>23</cod_banco>\n"
                + "<tipo_registro>185</tipo_registro>\n"
                + "<canal>99</canal>\n"
                + "<oficina>19</oficina>\n"
                + "<cod_producto>05</cod_producto>\n"
                + "<nro_cuenta>010110419</nro_cuenta>\n"
                + "<operador>0</operador>\n"
                + "<fecha_transaccion>20150609</fecha_transaccion>\n"
                + "<jornada>0</jornada>\n"
                + "<hora_transaccion>160621</hora_transaccion>\n"
                + "<nro_terminal>0</nro_terminal>\n"
                + "<codigo_iac>7709998394001</codigo_iac>\n"
                + "<referencia1>990100000001004156</referencia1>\n"
                + "<referencia2/>\n"
                + "<fecha_vcmto>20150609</fecha_vcmto>\n"
                + "<efectivo>2110000</efectivo>\n"
                + "<ch_propios>000</ch_propios> \n"
                + "<canje>000</canje> \n"
                + "<ingreso_vario>000</ingreso_vario>\n"
                + "<total_transaccion>2110000</total_transaccion>\n"
                + "<nro_autorizacion>881918</nro_autorizacion>\n"
                + "</confirmar-recaudo-input>";

        String rsConfirmacion = confirmarRecaudo(confirmacion);
        System.out.println(confirmacion + "\n Res: \n" + rsConfirmacion);
    }

    /**
     * Sends one fixed referencing document through referenciarRecaudo and prints request and
     * reply, returning nothing.
     */
    public void testReferenciacion() {
        String ref = "<referenciar-recaudo-input><usuario>000000000</usuario><clave>CLAVE_PLACEHOLDER</clave><cod_banco>023</cod_banco><tipo_registro>185</tipo_registro><canal>99</canal><oficina>001</oficina><cod_producto>05</cod_producto><nro_cuenta>010110419</nro_cuenta><operador>14445</operador><fecha_transaccion>20150429</fecha_transaccion><jornada>1</jornada><hora_transaccion>114040</hora_transaccion><nro_terminal>L03-69</nro_terminal><codigo_iac>7709998394001</codigo_iac><referencia1>990100000000972843</referencia1><referencia2></referencia2><fecha_vcmto>20150516</fecha_vcmto><efectivo>2110000</efectivo><ch_propios>000</ch_propios><canje>000</canje><ingreso_vario>000</ingreso_vario><total_transaccion>2110000</total_transaccion></referenciar-recaudo-input>";
        String rsRef = referenciarRecaudo(ref);
        System.out.println(ref + "\n Res: \n" + rsRef);
    }

    /**
     * Calls confirmarRecaudo with the literal text "algo" and discards the reply, including any
     * error text.
     */
    public static void main(String argv[]) {
        Cliente c = new Cliente();
        System.out.println("test");
        c.confirmarRecaudo("algo");
    }

    /**
     * Builds a referencing request for a second account, office and codigo_iac. It adds
     * referencia2 and a tipo element, and rewrites referencia1 through ajustarReferencia before
     * escaping it.
     */
    public String referenciarPasaportePSE(String fecha, String referencia1, String referencia2, String valor, String fechaVence, String tipo) {

        // "00" is appended after the escaped valor in both amount elements, so a valor of
        // "2110000" is sent as "211000000".
        final String DECIMALES = "00";
        String xmlReferenciacion = "<referenciar-recaudo-input><canal>99</canal><nro_cuenta>010936748</nro_cuenta><total_transaccion>"
                + escaparXml(valor) + DECIMALES + "</total_transaccion>"
                + "<tipo_registro>389</tipo_registro>"
                + "<canje>00000000000000000</canje>"
                + "<ch_propios>00000000000000000</ch_propios>"
                + "<clave>CLAVE_PLACEHOLDER</clave>"
                + "<nro_terminal>03-144</nro_terminal>"
                + "<cod_producto>05</cod_producto>"
                + "<jornada>1</jornada>"
                + "<fecha_transaccion>" + escaparXml(fecha) + "</fecha_transaccion>"
                + "<operador>98420</operador>"
                + "<referencia2>" + escaparXml(referencia2) + "</referencia2>"
                + "<referencia1>" + escaparXml(ajustarReferencia(referencia1)) + "</referencia1>"
                + "<oficina>4802</oficina>"
                + "<ingreso_vario>00000000000000000</ingreso_vario>"
                + "<hora_transaccion>080500</hora_transaccion>"
                + "<usuario>000000000</usuario>"
                + "<fecha_vcmto>" + escaparXml(fechaVence) + "</fecha_vcmto>"
                + "<codigo_iac>7709998020917</codigo_iac>"
                + "<cod_banco>023</cod_banco>"
                + "<efectivo>" + escaparXml(valor) + DECIMALES + "</efectivo>"
                + "<tipo>" + escaparXml(tipo) + "</tipo>"
                + "</referenciar-recaudo-input>";
        System.out.println(xmlReferenciacion);

        return referenciarRecaudo(xmlReferenciacion);
    }

    // Prefixes the reference with "37" and pads it with zeros up to 16 characters (at least one zero).
    public String ajustarReferencia(String referencia) {
        System.out.println("referencia preAJUSTADA -------->" + referencia);
        String DEFINICION = "37";
        // For "1234567890" (10 characters), getCeros returns six zeros, giving "37" + "000000" +
        // "1234567890", 18 characters. The "37" prefix does not count toward the 16.
        String ceros = getCeros(referencia, 16);
        String referenciaModificada = DEFINICION + ceros + referencia;
        return referenciaModificada;
    }

    /**
     * Starts from one zero and adds more until referencia plus zeros reaches tamanoRequerido, so a
     * 20-character reference still gets "0". A null referencia throws NullPointerException at the
     * length() call.
     */
    public String getCeros(String referencia, int tamanoRequerido) {
        String ceros = "0";
        System.out.println("referencia--->" + referencia);
        System.out.println("tamaño referencia --->" + referencia.length());
        System.err.println("tamaño requerido ---->" + tamanoRequerido);
        while (referencia.length() + ceros.length() < tamanoRequerido) {
            ceros += "0";
        }
        return ceros;
    }

    /**
     * Replaces the five XML-reserved characters with entities, so "A&B<" becomes "A&amp;B&lt;".
     * Null is returned as null.
     */
    private static String escaparXml(String texto) {
        if (texto == null) {
            return null;
        }
        // Capacity starts at the input length and grows as entities of four to six characters
        // replace single characters.
        StringBuilder sb = new StringBuilder(texto.length());
        for (char ch : texto.toCharArray()) {
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Confirmation for the same account, office and codigo_iac as referenciarPasaportePSE, with a
     * tipo element added. Unlike confirmarRecaudoSonda, nothing is passed to Update before the
     * send.
     */
    public String confirmarRecaudoPasaportePSE(String fecha, String jornada, String hora, String referencia1, String vence, String valor, String id, String tipo) {
        String cuenta = "010936748";
        System.out.println("el valor es " + valor.replace(".00", "00") + " la cuenta es" + cuenta);
        // Turns "2110000.00" into "211000000", the same digits referenciarPasaportePSE sends after
        // appending "00". Every ".00" in the string is replaced, and a null valor already throws
        // in the println above.
        valor = valor.replace(".00", "00");

        String confirmacion = "<confirmar-recaudo-input>\n"
                + "<usuario>000000000</usuario>\n"
                + "<clave>CLAVE_PLACEHOLDER</clave>\n"
                + "<cod_banco>23</cod_banco>\n"
                + "<tipo_registro>185</tipo_registro>\n"
                + "<canal>99</canal>\n"
                + "<oficina>4802</oficina>\n"
                + "<cod_producto>05</cod_producto>\n"
                + "<nro_cuenta>" + cuenta + "</nro_cuenta>\n"
                + "<operador>0</operador>\n"
                + "<fecha_transaccion>" + escaparXml(fecha) + "</fecha_transaccion>\n"
                + "<jornada>" + escaparXml(jornada) + "</jornada>\n"
                + "<hora_transaccion>" + escaparXml(hora) + "</hora_transaccion>\n"
                + "<nro_terminal>0</nro_terminal>\n"
                + "<codigo_iac>7709998020917</codigo_iac>\n"
                + "<referencia1>" + escaparXml(referencia1) + "</referencia1>"
                + "<referencia2></referencia2>\n"
                + "<fecha_vcmto>" + escaparXml(vence) + "</fecha_vcmto>\n"
                + "<efectivo>" + escaparXml(valor) + "</efectivo>\n"
                + "<ch_propios>000</ch_propios> \n"
                + "<canje>000</canje> \n"
                + "<ingreso_vario>000</ingreso_vario>\n"
                + "<total_transaccion>" + escaparXml(valor) + "</total_transaccion>\n"
                + "<nro_autorizacion>" + escaparXml(id) + "</nro_autorizacion>\n"
                + "<tipo>" + escaparXml(tipo) + "</tipo>\n"
                + "</confirmar-recaudo-input>";
        System.out.println(confirmacion);
        String rsConfirmacion = confirmarRecaudo(confirmacion);
        System.out.println(confirmacion + "\n Res: \n" + rsConfirmacion);
        return rsConfirmacion;
    }

}
