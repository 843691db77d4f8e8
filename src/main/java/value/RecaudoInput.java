/*
 * Holds, as strings, the request fields that both ConfirmarRecaudoInput and
 * ReferenciarRecaudoInput marshal, each mapped to its XML element name. The class is abstract and
 * has no root element, so it is marshalled only through a subclass. Callers fill it through
 * setters. Only nroCuenta and referencia1 can be read back; the other fields show up only in the
 * marshalled XML.
 */
package value;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Fields that both requests of the NotificacionRecaudo service carry, in the order they are
 * marshalled; each request adds its own after them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class RecaudoInput {

    /**
     * Stored as given. ClienteTest expects a quote in it to be gone from the logged request after
     * confirmarRecaudoObj, so any such change happens outside this class.
     */
    @XmlElement(name = "usuario")
    private String usuario;
    @XmlElement(name = "clave")
    private String clave;
    @XmlElement(name = "cod_banco")
    private String codBanco;
    @XmlElement(name = "tipo_registro")
    private String tipoRegistro;
    @XmlElement(name = "canal")
    private String canal;
    @XmlElement(name = "oficina")
    private String oficina;
    @XmlElement(name = "cod_producto")
    private String codProducto;
    /**
     * ClienteTest expects a second confirmation with the same nro_cuenta and referencia1 to be
     * refused, so the pair identifies one payment.
     */
    @XmlElement(name = "nro_cuenta")
    private String nroCuenta;
    @XmlElement(name = "operador")
    private String operador;
    @XmlElement(name = "fecha_transaccion")
    private String fechaTransaccion;
    @XmlElement(name = "jornada")
    private String jornada;
    @XmlElement(name = "hora_transaccion")
    private String horaTransaccion;
    @XmlElement(name = "nro_terminal")
    private String nroTerminal;
    @XmlElement(name = "codigo_iac")
    private String codigoIac;
    /**
     * The reply echoes this element together with nro_cuenta and total_transaccion, which is how
     * ClienteTest matches replies to requests.
     */
    @XmlElement(name = "referencia1")
    private String referencia1;
    @XmlElement(name = "referencia2")
    private String referencia2;
    @XmlElement(name = "fecha_vcmto")
    private String fechaVcmto;
    @XmlElement(name = "efectivo")
    private String efectivo;
    @XmlElement(name = "ch_propios")
    private String chPropios;
    @XmlElement(name = "canje")
    private String canje;
    @XmlElement(name = "ingreso_vario")
    private String ingresoVario;
    /**
     * This is text, not a number, and the reply echoes it as given, so the caller must format
     * amounts: ClienteTest sends 2110000 and expects valor 2110000 back.
     */
    @XmlElement(name = "total_transaccion")
    private String totalTransaccion;

    /**
     * The setters only assign; no value is trimmed, padded or checked here.
     */
    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setCodBanco(String codBanco) {
        this.codBanco = codBanco;
    }

    public void setTipoRegistro(String tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public void setOficina(String oficina) {
        this.oficina = oficina;
    }

    public void setCodProducto(String codProducto) {
        this.codProducto = codProducto;
    }

    public String getNroCuenta() {
        return nroCuenta;
    }

    public void setNroCuenta(String nroCuenta) {
        this.nroCuenta = nroCuenta;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

    public void setFechaTransaccion(String fechaTransaccion) {
        this.fechaTransaccion = fechaTransaccion;
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public void setHoraTransaccion(String horaTransaccion) {
        this.horaTransaccion = horaTransaccion;
    }

    public void setNroTerminal(String nroTerminal) {
        this.nroTerminal = nroTerminal;
    }

    public void setCodigoIac(String codigoIac) {
        this.codigoIac = codigoIac;
    }

    public String getReferencia1() {
        return referencia1;
    }

    public void setReferencia1(String referencia1) {
        this.referencia1 = referencia1;
    }

    public void setReferencia2(String referencia2) {
        this.referencia2 = referencia2;
    }

    public void setFechaVcmto(String fechaVcmto) {
        this.fechaVcmto = fechaVcmto;
    }

    public void setEfectivo(String efectivo) {
        this.efectivo = efectivo;
    }

    public void setChPropios(String chPropios) {
        this.chPropios = chPropios;
    }

    public void setCanje(String canje) {
        this.canje = canje;
    }

    public void setIngresoVario(String ingresoVario) {
        this.ingresoVario = ingresoVario;
    }

    public void setTotalTransaccion(String totalTransaccion) {
        this.totalTransaccion = totalTransaccion;
    }
}
