/*
 * Builds the JAX-WS client of the NotificacionRecaudo service. The constructor takes the WSDL
 * address from the urlws key of the Parametrosvalleita bundle, and getNotificacionRecaudo returns
 * a proxy typed by the NotificacionRecaudo interface.
 */
package wsitavalle;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client of the NotificacionRecaudo service. The WSDL location is read from the key urlws of the
 * settings bundle Parametrosvalleita.
 */
@WebServiceClient(name = "NotificacionRecaudoWebServiceService", targetNamespace = "http://wsitavalle/")
public class NotificacionRecaudoWebServiceService extends Service {

    private final static QName NOTIFICACIONRECAUDOWEBSERVICESERVICE_QNAME = new QName("http://wsitavalle/", "NotificacionRecaudoWebServiceService");

    public NotificacionRecaudoWebServiceService() {
        super(__getWsdlLocation(), NOTIFICACIONRECAUDOWEBSERVICESERVICE_QNAME);
    }

    @WebEndpoint(name = "NotificacionRecaudoPort")
    public NotificacionRecaudo getNotificacionRecaudo() {
        // This QName must match the port name that the WSDL publishes, or getPort fails.
        return super.getPort(new QName("http://wsitavalle/", "NotificacionRecaudoPort"), NotificacionRecaudo.class);
    }

    private static URL __getWsdlLocation() {
        try {
            // A missing bundle or key throws MissingResourceException straight through; only a
            // malformed URL is wrapped.
            return new URL(ResourceBundle.getBundle("Parametrosvalleita").getString("urlws"));
        } catch (MalformedURLException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
