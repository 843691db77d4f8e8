/*
 * Adds an authorisation number and a type to the request fields it inherits from RecaudoInput, and
 * marshals them under a confirmar-recaudo-input root after the inherited elements.
 */
package value;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Confirmation request of the NotificacionRecaudo service, marshalled by Cliente.confirmarRecaudoObj.
 */
@XmlRootElement(name = "confirmar-recaudo-input")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfirmarRecaudoInput extends RecaudoInput {

    /**
     * If this is left null, JAXB leaves the element out of the XML.
     */
    @XmlElement(name = "nro_autorizacion")
    private String nroAutorizacion;
    @XmlElement(name = "tipo")
    private String tipo;

    public void setNroAutorizacion(String nroAutorizacion) {
        this.nroAutorizacion = nroAutorizacion;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
