/*
 * Count form of the query command: Execute runs Visit, which only reads the command buffer, and
 * then returns 0.
 */
package com.quavemex.util.litequery;

public class CountQueryCommand extends BaseQueryCommand {
    public CountQueryCommand(LiteDataQuery _data_query, int _currentUserId) {
        super(_data_query, _currentUserId);
    }

    public int Execute() {
        Visit();
        return 0;
    }

    private void Visit() {
        this.Command();

    }
}
