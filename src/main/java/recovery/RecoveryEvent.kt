/*
 * One event only: start recovery for the e-mail the user typed.
 */
package recovery

/**
 * What the Compose recovery screen asks of its view model.
 */
sealed class RecoveryEvent {
    class PerformRecovery(val email: String) : RecoveryEvent()
}
