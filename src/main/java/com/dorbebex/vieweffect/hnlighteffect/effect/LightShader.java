/*
 * Wraps an Android RuntimeShader compiled from AGSL source and forwards uniform setters to it. A
 * null or empty source leaves the shader null, so getShader returns null and every setter is a
 * no-op.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import android.graphics.RuntimeShader;

public class LightShader {
    public RuntimeShader shader;

    public LightShader(String shader) {
        if (shader != null && !shader.isEmpty()) {
            this.shader = new RuntimeShader(shader);
        }
    }

    public RuntimeShader getShader() {
        return shader;
    }

    /**
     * Uniform names must match those declared in the source; RuntimeShader rejects unknown names.
     */
    public void setFloat(String name, float value) {
        if (this.shader != null) {
            this.shader.setFloatUniform(name, value);
        }
    }

    public void setFloat2(String name, float x, float y) {
        if (this.shader != null) {
            this.shader.setFloatUniform(name, x, y);
        }
    }

    public void setFloatArray(String name, float[] value) {
        if (this.shader != null) {
            this.shader.setFloatUniform(name, value);
        }
    }

    public void setInt(String name, int value) {
        if (this.shader != null) {
            this.shader.setIntUniform(name, value);
        }
    }
}
