/*
 * Builds a border-light view effect from a fragment shader and dims the host view while the light
 * is on. The static factory assembles the shader text and hands it, with the view holder, to the
 * superclass. In the shader, main picks lightMaterial when iLightSwitch is positive, which draws a
 * glow along the view's rounded border near the finger and a fainter rim on the opposite side.
 * Otherwise it picks plotMaterial, which lights the border from a hotspot given in a wider global
 * coordinate space, and either result is multiplied by iProgress. On each frame updateAnimation
 * lowers the view alpha by the current intensity and then runs the superclass animation step.
 */
package com.dorbebex.vieweffect.hnlighteffect.effect;

import app.animation.ViewHolderInfo;

/*******************************************************************
 ** Descriptions: Move the finger close to the edge of the view and
 **               the border light effect is displayed.
 *******************************************************************/
public class EdgeLightEffect extends HnAbsSourceLightEffect {

    /**
     * Passes the view holder and shader source unchanged to the superclass; create is the path
     * that supplies the matching source.
     */
    public EdgeLightEffect(ViewHolderInfo viewHolderInfo, String shader) {
        super(viewHolderInfo, shader);
    }

    /**
     * Returns a new effect on each call, and when empty is true no shader text is built. In the
     * shader, adaptCoord maps pixels to a space centred on the view, scaled by its longer side,
     * with y pointing up. For a 200x100 resolution, pixel (0,0) becomes (-1, 0.5) and (200,50)
     * becomes (1,0), so the view spans the half-extent wh = (1, 0.5). clacRadius converts a pixel
     * radius the same way, so 20 px gives 0.2. sdRoundedBox is negative inside and zero on the
     * border, and it uses iCornerRadius.x for the upper right, y for the lower right, z for the
     * upper left and w for the lower left.
     */
    public static EdgeLightEffect create(ViewHolderInfo viewHolderInfo, boolean empty) {

        // In lightMaterial the finger point is clamped to 0.02 inside the box. A band just inside
        // the border is lit in iEdgeColor and fades to zero 1.56 (LIGHT_RADIUS times 1.3) from
        // that point. An inner rim in iIrradiateEdgeColor is added around the mirrored point
        // -lightCenter, fading over 0.72, or over 1.8 when width and height match. plotMaterial
        // uses only iCornerRadius.x, shifts fragCoord by iGlobalRect into global space, and
        // returns zero unless the pixel is inside the box or at most 0.08 beyond it, and within
        // iGlobalLightRadius of iHotspotMouse. The inner light is capped at 0.8, and the interior
        // fill gets half of that capped falloff.
        String shader = empty ? "" : "uniform float iProgress;\n" +
                "uniform vec2 iResolution;\n" +
                "uniform vec4 iCornerRadius;\n" +
                "uniform vec2 iMouse;\n" +
                "layout(color) uniform half4 iHotspotColor;\n" +
                "layout(color) uniform half4 iEdgeColor;\n" +
                "layout(color) uniform half4 iIrradiateEdgeColor;\n" +
                "uniform int iLightSwitch;\n" +
                "float PI = 3.1415926;\n" +
                "const float LIGHT_RADIUS = 1.2;\n" +
                "uniform vec2 iGlobalRect;\n" +
                "uniform vec2 iHotspotMouse;\n" +
                "uniform vec2 iGlobalResolution;\n" +
                "uniform float iGlobalLightRadius;\n" +
                "float sdRoundedBox(in vec2 center, in vec2 p, in vec2 b, in vec4 r )\n" +
                "{\n" +
                "    p -= center;\n" +
                "    r.xy = (p.x>0.0)?r.xy : r.zw;\n" +
                "    r.x  = (p.y>0.0)?r.x  : r.y;\n" +
                "    vec2 q = abs(p)-b+r.x;\n" +
                "    return min(max(q.x,q.y),0.0) + length(max(q,0.0)) - r.x;\n" +
                "}\n" +
                "float plotLine(float e, float w, float d) {\n" +
                "    return smoothstep(e - w, e + 0.001, d) - smoothstep(e, e + w + 0.001, d);\n" +
                "}\n" +
                "float plotLineInternal(float e, float w, float d) {\n" +
                "    return smoothstep(e - 2.* w, e - w + 0.001, d) - smoothstep(e - w, e + 0.001, d);\n" +
                "}\n" +
                "float plotLineInternalSmooth(float e, float wi, float we, float d) {\n" +
                "    return smoothstep(e - wi, e - we + 0.001, d) - smoothstep(e - we, e + 0.001, d);\n" +
                "}\n" +
                "vec3 rgb2hsb( in vec3 c ){\n" +
                "    vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
                "    vec4 p = mix(vec4(c.bg, K.wz),\n" +
                "    vec4(c.gb, K.xy),\n" +
                "    step(c.b, c.g));\n" +
                "    vec4 q = mix(vec4(p.xyw, c.r),\n" +
                "    vec4(c.r, p.yzx),\n" +
                "    step(p.x, c.r));\n" +
                "    float d = q.x - min(q.w, q.y);\n" +
                "    float e = 1.0e-10;\n" +
                "    return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)),\n" +
                "    d / (q.x + e),\n" +
                "    q.x);\n" +
                "}\n" +
                "vec3 hsb2rgb( in vec3 c ){\n" +
                "    vec3 rgb = clamp(abs(mod(c.x*6.0+vec3(0.0,4.0,2.0),\n" +
                "    6.0)-3.0)-1.0,\n" +
                "    0.0,\n" +
                "    1.0 );\n" +
                "    rgb = rgb*rgb*(3.0-2.0*rgb);\n" +
                "    return c.z * mix(vec3(1.0), rgb, c.y);\n" +
                "}\n" +
                // coord transform
                "vec2 adaptCoord(vec2 p, vec2 resolution) {\n" +
                "    vec2 uv = vec2(0.0);\n" +
                "    if (resolution.y > resolution.x) {\n" +
                "        uv = (2.0 * p.xy - resolution.xy) / resolution.y;\n" +
                "    } else {\n" +
                "        uv = (2.0 * p.xy - resolution.xy) / resolution.x;\n" +
                "    }\n" +
                "    uv.y *= -1.0;\n" +
                "    return uv;\n" +
                "}\n" +
                // 圆角半径计算
                "float clacRadius(float radius, vec2 resolution) {\n" +
                "    return (radius/(resolution.y > resolution.x ? resolution.y : resolution.x)) * 2.0;\n" +
                "}\n" +
                // 手指靠近边发光
                "vec4 lightMaterial(vec2 fragCoord) {\n" +
                "    vec2 uv = adaptCoord(fragCoord, iResolution);\n" +
                "    vec2 wh = iResolution/(iResolution.y > iResolution.x ? iResolution.y : iResolution.x);\n" +
                "    vec2 leftTop = vec2(-wh.x, wh.y);\n" +
                "    vec2 rightBottom = vec2(wh.x, -wh.y);\n" +
                "    vec2 boxCenter = vec2(0.);\n" +
                "    float width = abs(rightBottom.x - leftTop.x);\n" +
                "    float height = abs(leftTop.y - rightBottom.y);\n" +
                "    vec2 lightCenter = adaptCoord(vec2(iMouse[0], iMouse[1]), iResolution);\n" +
                "    float margin = 0.02;\n" +
                "    lightCenter.x = clamp(lightCenter.x, leftTop.x + margin, leftTop.x + width - margin);\n" +
                "    lightCenter.y = clamp(lightCenter.y, leftTop.y - height + margin, leftTop.y - margin);\n" +
                "    float ld = length(uv - lightCenter);\n" +
                "    vec4 radius = vec4(0.);\n" +
                "    radius.x = clacRadius(iCornerRadius.x, iResolution);\n" +
                "    radius.y = clacRadius(iCornerRadius.y, iResolution);\n" +
                "    radius.z = clacRadius(iCornerRadius.z, iResolution);\n" +
                "    radius.w = clacRadius(iCornerRadius.w, iResolution);\n" +
                "    float md = sdRoundedBox(boxCenter, uv, wh, radius);\n" +
                "    vec4 color = vec4(0.0);\n" +
                "    vec4 col = vec4(iEdgeColor.xyzw);\n" +
                "    vec3 lightHsb = rgb2hsb(iEdgeColor.xyz);\n" +
                "    vec3 lightColor = hsb2rgb(vec3(lightHsb.x, 0.15, .6));\n" +
                "    float highlight = plotLine(0.0, 0.1, md) * step(md, 0.0) * 0.3;\n" +
                "    highlight += plotLine(0.0, 0.3, md) * step(md, 0.0) * 0.5;\n" +
                "    float maskRadius = LIGHT_RADIUS * 0.6; \n" +
                "    if (abs(width - height) < 0.001) {\n" +
                "        maskRadius = LIGHT_RADIUS * 1.5;\n" +
                "    }\n" +
                "    float mask = smoothstep(LIGHT_RADIUS * 1.3, 0., ld);\n" +
                "    color += vec4(col) * highlight * mask * smoothstep(0., -0.001, md); \n" +
                "    vec2 maskCenter =  -1 * (lightCenter - boxCenter) + boxCenter;\n" +
                "    float maskd = length(uv - maskCenter);\n" +
                "//        color += step(maskd, 0.1) * vec4(1.,0.,0.,1.);\n" +
                "    maskRadius = LIGHT_RADIUS * 0.6; \n" +
                "    if (abs(width - height) < 0.001) {\n" +
                "        maskRadius = LIGHT_RADIUS * 1.5;\n" +
                "    }\n" +
                "    mask = smoothstep(maskRadius, 0., maskd);\n" +
                "    color += plotLineInternalSmooth(0.0,0.03,0.005,md)*vec4(iIrradiateEdgeColor.xyz,1.)*.8*mask;\n" +
                "    return color;\n" +
                "}\n" +
                "vec4 plotMaterial(vec2 fragCoord) {\n" +
                "    vec2 wh = iResolution/(iResolution.y > iResolution.x ? iResolution.y : iResolution.x);\n" +
                "    vec2 leftTop = vec2(-wh.x, wh.y);\n" +
                "    vec2 rightBottom = vec2(wh.x, -wh.y);\n" +
                "    vec2 boxCenter = vec2(0.);\n" +
                "    float width = abs(rightBottom.x - leftTop.x);\n" +
                "    float height = abs(leftTop.y - rightBottom.y);\n" +
                "    vec2 center = vec2(0.);\n" +
                "    float radius = clacRadius(iCornerRadius.x, iResolution);\n" +
                "    vec2 uv = adaptCoord(fragCoord, iResolution);\n" +
                "    float md = sdRoundedBox(center, uv, vec2(width/2.0, height/2.0), vec4(radius));\n" +
                "    vec2 lightCenter = adaptCoord(iHotspotMouse, iGlobalResolution);\n" +
                "    vec2 guv = adaptCoord(fragCoord + iGlobalRect, iGlobalResolution);\n" +
                "    float ld = length(guv - lightCenter);\n" +
                "    vec4 color = vec4(0.0);\n" +
                "    float lightRadius = iGlobalLightRadius;\n" +
                "    float lineWidth = 0.08;\n" +
                "    if (!(md <= lineWidth && ld <= lightRadius)) {\n" +
                "        return color;\n" +
                "    }\n" +
                "    vec4 col = vec4(iEdgeColor.xyzw);\n" +
                "    float f = smoothstep(lightRadius, 0, ld);\n" +
                "    float line = plotLineInternalSmooth(0.0, lineWidth, 0.005, md);\n" +
                "    color += line * col * step(0., md) * f; \n" +
                "    f = clamp(f, 0., .8);\n" +
                "    color += line * col * step(md, 0.) * f; \n" +
                "    color += col * f * 0.5 * step(md, 0.);  \n" +
                "    return  vec4(color);\n" +
                "}\n" +
                // main entry
                "vec4 main(vec2 fragCoord)  {\n" +
                "    vec4 color = vec4(0.);\n" +
                "    if (iLightSwitch > 0) {\n" +
                "        color += lightMaterial(fragCoord);\n" +
                "    } else {\n" +
                "        color += plotMaterial(fragCoord);\n" +
                "    }\n" +
                "    color *= iProgress;\n" +
                "    return color;\n" +
                "}\n";

        return new EdgeLightEffect(viewHolderInfo, shader);
    }

    /**
     * LightEffectController calls this right after pushing a new intensity, so the dimming below
     * always uses the latest value before the superclass step runs.
     */
    @Override
    public void updateAnimation() {
        float startAlpha = getStartAlpha();
        // Dimming reaches at most 40 percent of the starting alpha. With startAlpha 1.0 and
        // intensity 0.5 the view gets 1.0 - 0.4*0.5 = 0.8, and at intensity 1.0 it gets 0.6.
        float delta2 = 0.4f * startAlpha;
        // Alpha is left untouched when the widget, its view or the light params are missing, when
        // the effect is not lighting, or when keepAlpha is set.
        if (null != getWidgetInfo() && null != getWidgetInfo().getView() && null != getLightParams()
             && isLighting() && !getLightParams().keepAlpha) {
            // Based on getStartAlpha rather than the view's current alpha, so the result depends
            // only on that start value and the intensity, not on earlier frames.
            getWidgetInfo().getView().setAlpha(startAlpha - delta2 * getIntensity());
        }

        // The superclass step runs on every call, whether or not the alpha was changed above.
        super.updateAnimation();
    }
}
