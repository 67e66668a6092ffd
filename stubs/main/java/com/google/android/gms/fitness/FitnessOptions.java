// Stand-in for Google Fit's FitnessOptions (com.google.android.gms.fitness): the data types and access an app
// asks for, as a sign-in extension whose implied scopes GoogleSignIn checks and requests.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private static final String SCOPE_READ = "https://www.googleapis.com/auth/fitness.activity.read";
    private static final String SCOPE_WRITE = "https://www.googleapis.com/auth/fitness.activity.write";

    private final List<Scope> scopes;

    private FitnessOptions(Set<String> scopeUris) {
        scopes = new ArrayList<>();
        for (String uri : scopeUris) scopes.add(new Scope(uri));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes) uris.add(scope.getScopeUri());
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("scopes", uris);
        return bundle;
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }

    public static class Builder {
        private final Set<String> scopeUris = new LinkedHashSet<>();

        /** The step types are activity data: read or write access to the activity scope. */
        public Builder addDataType(DataType type, int access) {
            scopeUris.add(access == ACCESS_WRITE ? SCOPE_WRITE : SCOPE_READ);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopeUris);
        }
    }
}
