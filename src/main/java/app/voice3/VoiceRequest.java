/*
 * Plain holder for a voice command type and an optional argument string, filled through the nested
 * Builder.
 */
package app.voice3;

/*
 * 语音请求
 */
public class VoiceRequest {

    // 命令类型
    public int commandType;

    // 其他参数
    public String argument;

    public String getArgument() {
        return argument;
    }

    public int getCommandType() {
        return commandType;
    }

    /**
     * The builder writes into one VoiceRequest created in its constructor, and build returns that
     * same object, so setting values after build changes the request already returned.
     */
    public static class Builder {
        public VoiceRequest request;

        public Builder() {
            request = new VoiceRequest();
        }

        public Builder withCommandType(int commandType) {
            request.commandType = commandType;
            return this;
        }

        public Builder withArgument(String params) {
            request.argument = params;
            return this;
        }

        public VoiceRequest build() {
            return request;
        }
    }
}
