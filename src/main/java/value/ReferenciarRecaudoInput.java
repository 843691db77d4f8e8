/*
 * Extends the shared RecaudoInput fields with one tipo element, marshalled under a
 * referenciar-recaudo-input root after the inherited elements; unlike the confirmation request, it
 * carries no authorisation number.
 */
package value;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Referencing request of the NotificacionRecaudo service, marshalled by Cliente.referenciarRecaudoObj.
 */
@XmlRootElement(name = "referenciar-recaudo-input")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReferenciarRecaudoInput extends RecaudoInput {

    @XmlElement(name = "tipo")
    private String tipo;

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
