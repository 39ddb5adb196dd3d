/*
 * Turns the reader's pending token into a name token. If nothing is peeked yet, it peeks first,
 * then maps each of three accepted codes to a matching peeked code. Any other code throws
 * IllegalStateException, and AlertHelper readers delegate to their own promoteName.
 */
package app.json;

import java.io.IOException;

import support.SyncMarker;

import adapters.AlertHelper;

class PropertyNameAdapter extends SyncMarker {
	@Override
	public void promoteName(TokenReader jsonReader) throws IOException {
		if(jsonReader instanceof AlertHelper) {
			((AlertHelper)jsonReader).promoteName();
			return;
		}

		// Zero means no token is peeked yet, so peekToken is called before the code is mapped.
		int p = jsonReader.peekedToken;
		if(p == 0) {
			p = jsonReader.peekToken();
		}

		if(p == 13) {
			jsonReader.peekedToken = 9;
		} else if(p == 12) {
			jsonReader.peekedToken = 8;
		} else {
			if(p != 14) {
				throw new IllegalStateException("Expected a name but was " + jsonReader.tokenType() + jsonReader.positionText());
			}

			jsonReader.peekedToken = 10;
		}
	}
}
