package wsitavalle;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Service endpoint interface of the NotificacionRecaudo SOAP service. Each operation takes the
 * request XML as text and answers with text.
 */
@WebService(name = "NotificacionRecaudo", targetNamespace = "http://wsitavalle/")
public interface NotificacionRecaudo {

    @WebMethod
    @WebResult(name = "return")
    String confirmarRecaudo(@WebParam(name = "arg0") String arg0);

    @WebMethod
    @WebResult(name = "return")
    String referenciarRecaudo(@WebParam(name = "arg0") String arg0);
}
