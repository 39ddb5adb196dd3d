/*
 * Forwards standard reader calls through the parent class, and the extra g_2 methods b and g, to
 * the same wrapped reader.
 */
package stax;

import org.apache.poi.javax.xml.namespace.NamespaceContext;
import org.apache.poi.javax.xml.stream.XMLStreamException;
import org.apache.poi.javax.xml.stream.XMLStreamReader;
import org.codehaus.stax2.g_2;

public class StaxReaderDelegate extends org.apache.poi.javax.xml.stream.util.StreamReaderDelegate implements g_2 {

	protected g_2 delegate;

	public StaxReaderDelegate(g_2 r) {
		super(r);
		this.delegate = r;
	}

	/**
	 * Method for changing underlying stream reader to use.
	 */
	@Override
	public void setParent(XMLStreamReader r) {
		super.setParent(r);
		// Points both references at the new reader; a reader that does not implement g_2 throws
		// ClassCastException after the parent has already been switched.
		this.delegate = (g_2) r;
	}

	@Override
	public org.codehaus.stax2.a_2 b() throws XMLStreamException {
		return delegate.b();
	}

	@Override
	public NamespaceContext g() {
		return delegate.g();
	}
}
