package services

/** Injected into NotificationService, which calls nothing on it. */
class SecondaryService
