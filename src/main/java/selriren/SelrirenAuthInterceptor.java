package selriren;

import app.model.AppParamDefinitions;

import ec.e1_2;
import ec.k0_2;
import ec.l0_2;
import ec.v_2;

import java.io.IOException;

// Adds the Selriren credentials as the Authorization header of every request.
class SelrirenAuthInterceptor implements l0_2 {

        SelrirenAuthInterceptor(SelrirenClient client) {
            this.client = client;
        }

    final SelrirenClient client;


    @Override
    public e1_2 a(k0_2 chain) throws IOException {
        // Credentials are read on each request, so changed settings take effect without rebuilding
        // the client.
        String username = AppParamDefinitions.selrirenUser.getString();
        String password = AppParamDefinitions.selrirenPassword.getString();
        String credentials = v_2.a(username,password);

        return chain.d(chain.b().g().d("Authorization", credentials).b());
    }
}
